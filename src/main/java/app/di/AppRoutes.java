/*
 * Holds navigation route patterns as AppRoutes instances and builds concrete route strings for the
 * menu and checklist-item-detail screens. The builders fill path segments and query parameters
 * with values URL-encoded as UTF-8, add optional parameters only when a value is present, and
 * return plain strings without reading the stored pattern. UTF-8 support is guaranteed on every
 * Java platform, so UnsupportedEncodingException cannot occur in practice, and sneakyThrow
 * rethrows it unchecked so no builder declares a checked exception.
 */
package app.di;

import flow.AppFlow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public final class AppRoutes extends Route {
    public static final  AppRoutes login    = new AppRoutes("login_screen");
    public static final  AppRoutes home     = new AppRoutes("home_screen");

    static {
        new AppRoutes("menu/{layerId}/{layerName}?breadcrumb={breadcrumb}&checklistInstanceJson={checklistInstanceJson}&categoriesJson={categoriesJson}&effectiveFlow={effectiveFlow}");
    }

    /**
     * The placeholders follow the path and query order that checklistItemDetailRoute produces.
     */
    public static final  AppRoutes checklistItemDetail = new AppRoutes("checklist_item_detail/{layerId}/{layerName}/{breadcrumb}?category={category}&branchIds={branchIds}&date={date}&branchName={branchName}");

    /**
     * Builds the menu route, appending the effective flow when one is given.
     */
    public static String menuRoute(int layerId, String layerName, String breadcrumb, AppFlow effectiveFlow) {
        // layerName and breadcrumb are URL-encoded, as in the other route builders, with spaces as
        // %20: navigation decodes the path without turning '+' back into a space.
        String route;
        try {
            // String.valueOf turns a null layerName or breadcrumb into the text "null" instead of
            // failing. Example: layerId 3, layerName "Cold Room", breadcrumb "A/B" gives
            // "menu/3/Cold%20Room?breadcrumb=A%2FB".
            route = new StringBuilder("menu/").append(layerId).append("/").append(URLEncoder.encode(String.valueOf(layerName), "UTF-8").replace("+", "%20")).append("?breadcrumb=").append(URLEncoder.encode(String.valueOf(breadcrumb), "UTF-8").replace("+", "%20")).toString();
        } catch (UnsupportedEncodingException e) {
            // The throw keyword tells the compiler this path ends, so route counts as assigned
            // below; sneakyThrow itself never returns.
            throw sneakyThrow(e);
        }
        if (effectiveFlow != null) {
            // The '&' fits because the breadcrumb parameter always opens the query; name() is
            // appended without encoding.
            route += "&effectiveFlow=" + effectiveFlow.name();
        }
        return route;
    }

    /**
     * Builds the full checklist-item-detail route with optional query params.
     */
    public String checklistItemDetailRoute(int layerId, String layerName, String breadcrumb,
            String category, List<String> branchIds, String date,
            String branchName) {
        try {
            // Unlike the later parameters, layerName and breadcrumb get no null check, and here
            // spaces stay encoded as '+'.
            String encodedLayerName = URLEncoder.encode(layerName, "UTF-8");
            String encodedBreadcrumb = URLEncoder.encode(breadcrumb, "UTF-8");
            // A null optional value stays "", as does an empty one after encoding, and either way
            // its parameter is left out below.
            String encodedDate = "";
            if (date != null) {
                String encodedDate2 = URLEncoder.encode(date, "UTF-8");
                if (encodedDate2 != null) {
                    encodedDate = encodedDate2;
                }
            }
            String encodedBranchName = "";
            if (branchName != null) {
                String encodedBranchName2 = URLEncoder.encode(branchName, "UTF-8");
                if (encodedBranchName2 != null) {
                    encodedBranchName = encodedBranchName2;
                }
            }
            String encodedCategory = "";
            if (category != null) {
                String encodedCategory2 = URLEncoder.encode(category, "UTF-8");
                if (encodedCategory2 != null) {
                    encodedCategory = encodedCategory2;
                }
            }
            String branchIdsParam = "";
            if (branchIds != null) {
                // The ids are joined before encoding, so the commas are encoded too: ["7","8"]
                // gives "7%2C8"; an empty list gives "" and omits branchIds.
                String joined = joinToString(branchIds, ",");
                String encoded = URLEncoder.encode(joined, "UTF-8");
                if (encoded != null) {
                    branchIdsParam = encoded;
                }
            }
            String base = "checklist_item_detail/" + layerId + "/" + encodedLayerName + "/" + encodedBreadcrumb;
            List<String> parts = new ArrayList<>();
            // Each parameter appears only when non-empty, in the fixed order category, branchIds,
            // date, branchName, and "?" is added only if one exists. Example: layerId 5, layerName
            // "Stores", breadcrumb "Home" and only branchName "North Side" give
            // "checklist_item_detail/5/Stores/Home?branchName=North+Side".
            if (encodedCategory.length() > 0)
                parts.add("category=" + encodedCategory);
            if (branchIdsParam.length() > 0)
                parts.add("branchIds=" + branchIdsParam);
            if (encodedDate.length() > 0)
                parts.add("date=" + encodedDate);
            if (encodedBranchName.length() > 0)
                parts.add("branchName=" + encodedBranchName);
            if (!parts.isEmpty()) {
                base += "?" + joinToString(parts, "&");
            }
            return base;
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    public AppRoutes(String route) {
        super(route);
    }

    // Joins the string forms of the items, null items as "null".
    private static String joinToString(Iterable<?> items, String separator) {
        // An empty iterable yields "" with no separator.
        StringJoiner joiner = new StringJoiner(separator);
        for (Object item : items) {
            joiner.add(String.valueOf(item));
        }
        return joiner.toString();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the checked exception passes out unchanged;
        // the RuntimeException return type lets callers write throw sneakyThrow(e), though no
        // value is ever returned.
        throw (T) thrown;
    }
}
