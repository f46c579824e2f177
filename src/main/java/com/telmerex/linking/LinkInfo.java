package com.telmerex.linking;

/**
 * A component on a page of a publication.
 */
public class LinkInfo {
    private int publicationId;
    private int pageId;
    private int componentId;

    /**
     * @param publicationId the publication
     * @param pageId the page
     * @param componentId the component on it
     */
    public LinkInfo(int publicationId, int pageId, int componentId) {
        this.publicationId = publicationId;
        this.pageId = pageId;
        this.componentId = componentId;
    }

    /** Returns the publication. */
    public int getPublicationId() {
        return publicationId;
    }

    /** Returns the page. */
    public int getPageId() {
        return pageId;
    }

    /** Returns the component. */
    public int getComponentId() {
        return componentId;
    }
}
