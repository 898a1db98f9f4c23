package com.ixnevex.reslib.util;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;

/**
 * Base of the data invokers: relay() hands an HTTPClient answer to the callback on the UI thread
 * (success with the parsed answer; fault with the error or a body that is not JSON), and after
 * destory() answers still to come go nowhere.
 */
public class DataInvoker<T extends BaseMessageReciver> {
    private DataInvokeCallBack<T> callBack;

    public DataInvoker(DataInvokeCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /** With stateChecked, an answer whose state is false goes to fault as well. */
    protected LoadNetworkBack<T> relay(final boolean stateChecked) {
        return new LoadNetworkBack<T>() {
            @Override
            public void Suceess(T result) {
                if (callBack == null) {
                    return;
                }
                if (result.state || !stateChecked) {
                    callBack.success(result);
                } else {
                    callBack.fault(result);
                }
            }

            @Override
            public void Failure(Object error) {
                if (callBack != null) {
                    callBack.fault(error);
                }
            }

            @Override
            public void otherData(String result) {
                if (callBack != null) {
                    callBack.fault(result);
                }
            }
        };
    }

    /** Drops the answers of requests still under way. */
    public void destory() {
        callBack = null;
    }
}
