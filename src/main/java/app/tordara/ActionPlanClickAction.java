/*
 * Turns a picked date string into a navigation route and sends the navigator there. Both branches
 * build the same shape, screen/companyId/storeCode/planCode/planId, with the store code, plan code
 * and date URL-encoded as UTF-8. They add "?date=..." only when the encoded date is non-empty. The
 * $isStart flag picks the screen: true goes to the approve screen and false to the start screen.
 * Any exception leaves unwrapped through sneakyThrow.
 */
package app.tordara;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.navigation.NavHostController;
import kotlin.Unit;

public final class ActionPlanClickAction implements Function1 {
    public final long $companyId;
    public final boolean $isStart;
    public final NavHostController $navigator;
    public final String $planCode;
    public final long $planId;
    public final String $storeCode;


    public ActionPlanClickAction(boolean z, NavHostController navigator, long j, String str, String str2, long j2) {
        this.$isStart = z;
        this.$navigator = navigator;
        this.$companyId = j;
        this.$storeCode = str;
        this.$planCode = str2;
        this.$planId = j2;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // The cast throws ClassCastException for a non-String argument, and getClass() throws
            // NullPointerException for null, so a null date never reaches the encoder.
            String date = (String) obj;
            date.getClass();

            if (this.$isStart) {

                // Narrowing keeps only the low 32 bits, so a company id above Integer.MAX_VALUE
                // shows up in the route as a different number; for example 4294967303 becomes 7.
                int iIntValue = (int) this.$companyId;

                // URLEncoder form-encodes, so a space becomes "+" and "/" becomes "%2F"; a code
                // such as "A B/1" is sent as "A+B%2F1" and stays one path segment.
                String encodedStoreCode = URLEncoder.encode(this.$storeCode, "UTF-8");
                String encodedPlanCode = URLEncoder.encode(this.$planCode, "UTF-8");
                String encodedDate = URLEncoder.encode(date, "UTF-8");

                if (encodedDate == null) {
                    encodedDate = "";
                }

                StringBuilder sb = new StringBuilder();
                sb.append("action_plan_approve_screen/")
                        .append(iIntValue)
                        .append("/")
                        .append(encodedStoreCode)
                        .append("/")
                        .append(encodedPlanCode)
                        .append("/")
                        .append(this.$planId);

                String baseRoute = sb.toString();

                List queryParams = new ArrayList();
                if (encodedDate.length() > 0) {
                    queryParams.add("date=" + encodedDate);
                }

                // Only the date can be in the list. For company 7, store "A B", plan "P1", plan id
                // 42 and an empty date, the bare route "action_plan_approve_screen/7/A+B/P1/42" is
                // used.
                if (!queryParams.isEmpty()) {
                    String finalRoute = baseRoute + "?" + String.join("&", queryParams);
                    this.$navigator.navigate(finalRoute);
                } else {
                    this.$navigator.navigate(baseRoute);
                }

            } else {
                // Same steps as the other branch with only the "start_action_plan_screen/" prefix
                // differing, so the two routes stay alike only if both branches are edited
                // together.
                int iIntValue = (int) this.$companyId;

                String encodedStoreCode = URLEncoder.encode(this.$storeCode, "UTF-8");
                String encodedPlanCode = URLEncoder.encode(this.$planCode, "UTF-8");
                String encodedDate = URLEncoder.encode(date, "UTF-8");

                if (encodedDate == null) {
                    encodedDate = "";
                }

                StringBuilder sb = new StringBuilder();
                sb.append("start_action_plan_screen/")
                        .append(iIntValue)
                        .append("/")
                        .append(encodedStoreCode)
                        .append("/")
                        .append(encodedPlanCode)
                        .append("/")
                        .append(this.$planId);

                String baseRoute = sb.toString();

                List queryParams = new ArrayList();
                if (encodedDate.length() > 0) {
                    queryParams.add("date=" + encodedDate);
                }

                if (!queryParams.isEmpty()) {
                    String finalRoute = baseRoute + "?" + String.join("&", queryParams);
                    this.$navigator.navigate(finalRoute);
                } else {
                    this.$navigator.navigate(baseRoute);
                }
            }

            // Unit is the result because this is used as a Kotlin Function1 callback.
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from URLEncoder) unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable object is thrown as is;
        // the RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
