// Stand-in (stubs/) for the QuPai SDK's UIEditorPage: the pages (tabs) of the editor.
package com.duanqu.qupai.project;

public enum UIEditorPage {
    FILTER_EFFECT;

    /** The page of a tab index, or null when there is none. */
    public static UIEditorPage get(int index) {
        UIEditorPage[] pages = values();
        return index >= 0 && index < pages.length ? pages[index] : null;
    }
}
