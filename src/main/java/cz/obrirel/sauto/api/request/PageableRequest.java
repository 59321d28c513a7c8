/*
 * Base for requests that carry a page number, starting at 0.
 */
package cz.obrirel.sauto.api.request;

public abstract class PageableRequest extends Request {
    int page = 0;

    public PageableRequest() {
        super();
    }

    @Override
    public Object[] getArguments() {
        // The page is written into attrs on every read, so a direct write to the page field still
        // gets sent, and each page has its own cache key.
        addParameter("page", page);
        return super.getArguments();
    }

    public void setPage(int page) {
        this.page = page;
        addParameter("page", page);
    }

    public int getPage() {
        return this.page;
    }
}
