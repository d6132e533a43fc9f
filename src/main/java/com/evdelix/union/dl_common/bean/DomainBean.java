package com.evdelix.union.dl_common.bean;

/**
 * One backup domain of the SDK's server.
 */
public class DomainBean {
    private String url;
    private String host;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
