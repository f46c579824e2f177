package com.telmerex.storage.dao;

import com.telmerex.broker.StorageException;
import com.telmerex.storage.PageLinkInfo;

import java.util.List;

/**
 * The components on each page, table LINK_INFO, written by the publishing side.
 */
public class LinkInfoDAO extends JDBCDAO {

    /** See {@link JDBCDAO#JDBCDAO(String, String, String)}. */
    public LinkInfoDAO(String url, String user, String password) {
        super(url, user, password);
    }

    /**
     * Returns the components on a page.
     *
     * @throws StorageException when the query fails
     */
    public List<PageLinkInfo> findByPage(int publicationId, int pageId) throws StorageException {
        return query("SELECT PUBLICATION_ID, PAGE_ID, COMPONENT_ID FROM LINK_INFO WHERE PUBLICATION_ID = ? AND PAGE_ID = ? ORDER BY COMPONENT_ID",
                0, rs -> {
                    PageLinkInfo info = new PageLinkInfo();
                    info.setPublicationId(rs.getInt(1));
                    info.setPageId(rs.getInt(2));
                    info.setComponentId(rs.getInt(3));
                    return info;
                }, publicationId, pageId);
    }
}
