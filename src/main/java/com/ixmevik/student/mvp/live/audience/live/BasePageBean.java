package com.ixmevik.student.mvp.live.audience.live;

import com.ixmevik.student.beans.BaseBean;

/**
 * Base of the paged list beans; each subclass maps the page's "items" to its own list.
 */
public class BasePageBean extends BaseBean {
}
