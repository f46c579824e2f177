package com.telmerex.storage;

/**
 * A row of the link info table, written by the publishing side: a component on a page.
 */
public class PageLinkInfo {
    private int publicationId;
    private int pageId;
    private int componentId;

    /** Returns the publicationId. */
    public int getPublicationId() {
        return publicationId;
    }

    /** Sets the publicationId. */
    public void setPublicationId(int publicationId) {
        this.publicationId = publicationId;
    }

    /** Returns the pageId. */
    public int getPageId() {
        return pageId;
    }

    /** Sets the pageId. */
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /** Returns the componentId. */
    public int getComponentId() {
        return componentId;
    }

    /** Sets the componentId. */
    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    /** Lists the fields. */
    @Override
    public String toString() {
        return "PageLinkInfo[" + "publicationId=" + publicationId + ", " + "pageId=" + pageId + ", " + "componentId=" + componentId + "]";
    }
}
