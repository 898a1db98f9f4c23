package com.ixnevex.model.activity;

/**
 * The back title-bar screen for pages that are not a content detail (sign in, settings, share,
 * history ...): the same bar, back, "more" and theme behaviour as BaseBackActivity.
 */
public abstract class BaseBackActivity4NoDetail extends BaseBackActivity {
}
