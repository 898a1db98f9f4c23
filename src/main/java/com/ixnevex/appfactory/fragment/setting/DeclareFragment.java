/*
 * Fetches a declaration text and shows it in the inherited web view. initOther requests it through
 * DataInvokeUtil.getDeclared. On a response with a true state, the "statement" string under "data"
 * is wrapped by buildHtml and loaded into mWebBrowser.
 */
package com.ixnevex.appfactory.fragment.setting;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.fragment.webview.WebViewFragment;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

/**
 * <p>声明</p>
 */

public class DeclareFragment extends WebViewFragment{

    @Override
    protected void initOther() {
        DataInvokeUtil.getDeclared(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver orginData) {
                // The progress dialog is dismissed on every outcome, including otherData and
                // Failure.
                progressDialog.dismiss();
                if (orginData.state) {
                    JSONObject data = orginData.orginData.optJSONObject("data");
                    // A missing "data" object or a false state leaves the web view unchanged.
                    if (data != null) {
                        String statement = data.optString("statement", "");
                        statement = buildHtml(statement);
                        mWebBrowser.loadDataWithBaseURL("about:blank", statement, "text/html", "UTF-8",null);
                    }
                }
            }

            @Override
            public void otherData(String data) {
                progressDialog.dismiss();
            }

            @Override
            public void Failure(Object ex) {
                progressDialog.dismiss();
            }
        }, new BaseMessageReciver());
    }

    /**
     * Parts are appended in a fixed order: head, then the closing body tag, then the font-wrapped
     * text, then the closing html tag. For example, "a\nb" in day mode gives
     * <html><title></title><body></body><font size="13">a<br>b</font></html>.
     */
    protected String buildHtml(String statement) {
        String body = "</body>";
        String head;
        if (NightModelUtils.isDay) {
            head = "<html><title></title><body>";
        } else {
            head = "<html><title></title><body style=\"color:#666666;background-color:#18191c\">";
        }

        String fontTextPre = "<font size=\"13\">";
        String fonttextEnd = "</font>";
        String end = "</html>";
        // The regex matches line feeds only, so in "\r\n" the carriage return stays before the
        // <br>.
        String s = statement.replaceAll("\n", "<br>");
        StringBuilder builder = new StringBuilder();
        builder.append(head).append(body).append(fontTextPre).append(s).append(fonttextEnd).append(end);
        return builder.toString();
    }
}
