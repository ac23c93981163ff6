/*
 * Row click handler that receives a numeric id and navigates. Actions whose name starts with
 * "Start" go to the start store audit screen built here, with the date from $dateState as an
 * optional query. Any other action goes to the route ReportRoutes.buildRoute returns. Exceptions,
 * including URLEncoder's checked one, are rethrown unwrapped.
 */
package app.tordara;

import androidx.compose.runtime.State;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.di.ReportRoutes;
import collections.ListHelpers;
import lambdas.ValueCallback;
import navigation.NavigationHost;
import text.StringUtils;
import util.EmptyResult;

public final class TordaRaClickAction implements ValueCallback {
    public final String $action;
    public final long $companyId;
    public final State $dateState;
    public final NavigationHost $navigator;
    public final String $storeCode;


    public TordaRaClickAction(String str, NavigationHost navigator, long j, String str2, State state) {
        this.$action = str;
        this.$navigator = navigator;
        this.$companyId = j;
        this.$storeCode = str2;
        this.$dateState = state;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // The argument must be a Number; its long value becomes the last path segment.
            long jLongValue = ((Number) obj).longValue();

            String str = this.$action;

            if (StringUtils.startsWith(str, "Start", false)) {

                // Narrowing keeps only the low 32 bits of the company id.
                int iIntValue = (int) this.$companyId;
                String currentDate = (String) this.$dateState.getValue();

                String encodedStoreCode = URLEncoder.encode(this.$storeCode, "UTF-8");
                String encodedAction = URLEncoder.encode(str, "UTF-8");

                // A null date gives an empty string, which leaves the query off.
                String encodedDate = currentDate != null
                        ? URLEncoder.encode(currentDate, "UTF-8")
                        : "";

                StringBuilder sb = new StringBuilder();
                sb.append("start_store_audit_screen/")
                        .append(iIntValue)
                        .append("/")
                        .append(encodedStoreCode)
                        .append("/")
                        .append(encodedAction)
                        .append("/")
                        .append(jLongValue);

                // For company 3, store "S1", action "Start audit" and id 9 this is
                // "start_store_audit_screen/3/S1/Start+audit/9", since URLEncoder turns spaces
                // into "+".
                String route = sb.toString();

                List queryParams = new ArrayList();

                if (encodedDate.length() > 0) {
                    queryParams.add("date=" + encodedDate);
                }

                if (!queryParams.isEmpty()) {
                    // Only the date parameter can be present, so the join yields just
                    // "date=<encoded date>".
                    String finalRoute = route + "?" + ListHelpers.join(queryParams, "&", null, null, null, 62);
                    NavigationHost.navigate(this.$navigator, finalRoute);
                } else {
                    NavigationHost.navigate(this.$navigator, route);
                }

            } else {
                // The full action text and the unnarrowed company id go to the route builder as
                // they are.
                NavigationHost.navigate(this.$navigator, ReportRoutes.buildRoute(this.$companyId, this.$storeCode, this.$action, jLongValue, null));
            }
            return EmptyResult.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from URLEncoder) unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
