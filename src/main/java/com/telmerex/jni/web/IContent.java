package com.telmerex.jni.web;

import com.telmerex.util.ErrorList;

/**
 * The file include calls open to the ASP bridge; see Content.
 */
public interface IContent {

    /** Returns the text of a file in the include folder, "" on errors. */
    public String textFileInclude(String filename);

    /** Returns the name of the include folder. */
    public String getDefaultFolderName();

    /** Returns the errors met. */
    public ErrorList getErrorList();
}
