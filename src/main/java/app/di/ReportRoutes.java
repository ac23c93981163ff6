/*
 * Static builders for report screen routes: each URL-encodes its text parts as UTF-8, joins them
 * into a path and adds effectiveFlow as a query parameter when it is non-null. The class is
 * abstract and its protected constructor passes a null route to Route, so it carries no pattern of
 * its own.
 */
package app.di;

import flow.AppFlow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class ReportRoutes extends Route {
    /**
     * Category, branchName and status are URL-encoded; branchId is inserted into the path as
     * given.
     */
    public static String buildBranchStatusRoute(int branchId, String branchName, String status, String category, AppFlow effectiveFlow) {
        try {
            String encodedCategory = URLEncoder.encode(category, "UTF-8");
            // Spaces become '+'. Example: branchId 12, branchName "Main St", status "Open",
            // category "Dairy" gives "branch_status_screen/12/Main+St/Open?category=Dairy", which
            // is why effectiveFlow joins with '&'.
            String base = "branch_status_screen/" + branchId + "/" + URLEncoder.encode(branchName, "UTF-8") + "/" + URLEncoder.encode(status, "UTF-8") + "?category=" + encodedCategory;
            if (effectiveFlow != null) {
                base += "&effectiveFlow=" + effectiveFlow.name();
            }
            return base;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    public static String buildTordaRaListRoute(long branchId, String branchName, String region, Long historyId, AppFlow effectiveFlow) {
        try {
            String encodedBranchName = URLEncoder.encode(branchName, "UTF-8");
            String encodedRegion = URLEncoder.encode(region, "UTF-8");
            // historyId is concatenated unencoded, so null becomes "/null"; with no query yet,
            // effectiveFlow opens it with '?'.
            String base = "store_audit_list_screen/" + branchId + "/" + encodedBranchName + "/" + encodedRegion + "/" + historyId;
            if (effectiveFlow != null) {
                base += "?effectiveFlow=" + effectiveFlow.name();
            }
            return base;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    protected ReportRoutes() {
        super(null);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
