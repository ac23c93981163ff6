/*
 * Handles a click that carries an int index by building a navigation route and navigating to it.
 * The index becomes the single branch id. When the grooming flag is false, route building is left
 * to AppRoutes.checklistItemDetail. When it is true, the route is built here. Checklist names that
 * contain "grooming" (ignoring case) use the user-select route, and all other names use the plain
 * detail route. Both routes take URL-encoded path segments and only the non-empty query
 * parameters. Any exception, including the checked one from encoding, is rethrown unchanged.
 */
package app.branch.status;

import androidx.compose.runtime.State;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.di.AppRoutes;
import app.util.AppUtils;

import android.text.TextUtils;

import kotlin.jvm.functions.Function1;

import androidx.navigation.NavController;

import kotlin.text.StringsKt;

import kotlin.Unit;

public final class ChecklistLinkAction implements Function1 {
    public final String $checklistName;
    public final boolean $isGrooming;
    public final NavController $navController;
    public final String $userId;
    public final State $dateString;
    public final BranchCategoryRow $status;
    public final int $user_id;

    public ChecklistLinkAction(String checklistName, boolean isGrooming, NavController navController, int user_id, String userId, BranchCategoryRow status, State dateString) {
        this.$checklistName = checklistName;
        this.$isGrooming = isGrooming;
        this.$navController = navController;
        this.$user_id = user_id;
        this.$userId = userId;
        this.$status = status;
        this.$dateString = dateString;
    }

    @Override
    public final Object invoke(Object p0) {
        try {
            // The argument must be a Number, or the cast throws. It is truncated to an int.
            int index = ((Number) p0).intValue();
            if (this.$isGrooming) {
                Locale locale = Locale.getDefault();
                // Lowercasing uses the device's default locale before the substring check.
                String lowerName = this.$checklistName.toLowerCase(locale);
                // Checklists named like grooming open the user-select variant of the detail screen
                if (StringsKt.contains(lowerName, "grooming", false)) {
                    String category = this.$status.categoryName;
                    // The one-element list makes the branch id text just the index in decimals, so
                    // index 7 gives "7".
                    List branchIds = java.util.Collections.singletonList(index);
                    // The date is read from the State at click time, so the latest selected value
                    // is used.
                    String date = (String) this.$dateString.getValue();
                    String branchName = this.$status.branchName;

                    // Properly encode all parameters
                    String encodedUserId = URLEncoder.encode(this.$userId, "UTF-8");
                    // URLEncoder applies form encoding, so a space becomes "+" and "Daily
                    // Grooming" becomes "Daily+Grooming".
                    String encodedChecklistName = URLEncoder.encode(this.$checklistName, "UTF-8");
                    // A null date, branch name or category becomes an empty string and is then
                    // left out of the query.
                    String encodedDate = date != null ? URLEncoder.encode(date, "UTF-8") : "";
                    String encodedBranchName = branchName != null ? URLEncoder.encode(branchName, "UTF-8") : "";
                    String encodedCategory = category != null ? URLEncoder.encode(category, "UTF-8") : "";
                    String encodedBranchIds = URLEncoder.encode(
                            TextUtils.join(",", branchIds), "UTF-8");

                    // With user_id 12, userId "u1" and checklist "Daily Grooming", the path is
                    // "user_select_view_checklist_detail/12/u1/Daily+Grooming".
                    String route = "user_select_view_checklist_detail/" + this.$user_id + "/" + encodedUserId + "/"
                            + encodedChecklistName;
                    // Parameters are appended in a fixed order: category, branchIds, date,
                    // branchName.
                    ArrayList<String> query = new ArrayList<>();
                    if (encodedCategory.length() > 0) {
                        query.add("category=".concat(encodedCategory));
                    }
                    // The branch id text always holds the index, so branchIds is present in every
                    // query.
                    if (encodedBranchIds.length() > 0) {
                        query.add("branchIds=".concat(encodedBranchIds));
                    }
                    if (encodedDate.length() > 0) {
                        query.add("date=".concat(encodedDate));
                    }
                    if (encodedBranchName.length() > 0) {
                        query.add("branchName=".concat(encodedBranchName));
                    }
                    // Parameters are joined with "&", for example "...?category=Pets&branchIds=7".
                    // The "?" is added only when at least one parameter exists.
                    this.$navController.navigate(
                            !query.isEmpty()
                            ? route + "?" + TextUtils.join("&", query) : route);
                } else {
                    // Same steps as the grooming case. Only the route prefix differs.
                    String category = this.$status.categoryName;
                    List branchIds = java.util.Collections.singletonList(index);
                    String date = (String) this.$dateString.getValue();
                    String branchName = this.$status.branchName;

                    // Properly encode all parameters
                    String encodedUserId = URLEncoder.encode(this.$userId, "UTF-8");
                    String encodedChecklistName = URLEncoder.encode(this.$checklistName, "UTF-8");
                    String encodedDate = date != null ? URLEncoder.encode(date, "UTF-8") : "";
                    String encodedBranchName = branchName != null ? URLEncoder.encode(branchName, "UTF-8") : "";
                    String encodedCategory = category != null ? URLEncoder.encode(category, "UTF-8") : "";
                    String encodedBranchIds = URLEncoder.encode(
                            TextUtils.join(",", branchIds), "UTF-8");

                    // With user_id 12, userId "u1" and checklist "Weekly", the path is
                    // "view_checklist_detail/12/u1/Weekly".
                    String route = "view_checklist_detail/" + this.$user_id + "/" + encodedUserId + "/"
                            + encodedChecklistName;
                    ArrayList<String> query = new ArrayList<>();
                    if (encodedCategory.length() > 0) {
                        query.add("category=".concat(encodedCategory));
                    }
                    if (encodedBranchIds.length() > 0) {
                        query.add("branchIds=".concat(encodedBranchIds));
                    }
                    if (encodedDate.length() > 0) {
                        query.add("date=".concat(encodedDate));
                    }
                    if (encodedBranchName.length() > 0) {
                        query.add("branchName=".concat(encodedBranchName));
                    }
                    this.$navController.navigate(
                            !query.isEmpty()
                            ? route + "?" + TextUtils.join("&", query) : route);
                }
            } else {
                // Encoding and optional parameters here are left to AppRoutes.checklistItemDetail.
                this.$navController.navigate(AppRoutes.checklistItemDetail.checklistItemDetailRoute(this.$user_id, this.$userId, this.$checklistName, this.$status.categoryName, java.util.Collections.singletonList(String.valueOf(index)), (String) this.$dateString.getValue(), this.$status.branchName));
            }
            // The callback returns Unit, so callers get nothing back.
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw statement only satisfies the compiler's return
            // check.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from URL encoding without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged and unwrapped, even
        // when it is checked.
        throw (T) thrown;
    }
}
