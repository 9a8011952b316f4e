package com.prilevik.encadena.utils.viewflow;

/**
 * Supplies a display title for each page position in the flow.
 */
public interface TitleProvider {

    /**
     * Returns the title that represents the specified page.
     * @param position item position
     * @return title to display
     */
    public String getTitle(int position);

}
