package app.branch.status;

import androidx.compose.runtime.State;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.di.AppRoutes;
import app.util.AppUtils;

import collections.ListFormatting;

import functions.ValueCallback;

import navhost.NavigationHost;

import text.StringUtils;

import util.UnitValue;

/**
 * Click handler for a branch status row. The int it receives becomes the only branch id in the
 * detail route.
 */
public final class ChecklistLinkAction implements ValueCallback {
    public final String $checklistName;
    public final boolean $isGrooming;
    public final NavigationHost $navController;
    public final String $userId;
    public final State $dateString;
    public final DisplayableBranchStatus2 $status;
    public final int $user_id;

    public ChecklistLinkAction(String checklistName, boolean isGrooming, NavigationHost navController, int user_id, String userId, DisplayableBranchStatus2 status, State dateString) {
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
            // The argument must be a Number, or the cast throws and the error is rethrown below.
            int index = ((Number) p0).intValue();
            // When isGrooming is false, the checklist name is never inspected and AppRoutes builds
            // the route.
            if (this.$isGrooming) {
                Locale locale = Locale.getDefault();
                String lowerName = this.$checklistName.toLowerCase(locale);
                // Checklists named like grooming open the user-select variant of the detail screen
                if (StringUtils.contains(lowerName, "grooming", false)) {
                    String category = this.$status.displayCategoryName;
                    List branchIds = AppUtils.singletonListOf(index);
                    String date = (String) this.$dateString.getValue();
                    String branchName = this.$status.branchName;

                    // Properly encode all parameters
                    String encodedUserId = URLEncoder.encode(this.$userId, "UTF-8");
                    String encodedChecklistName = URLEncoder.encode(this.$checklistName, "UTF-8");
                    // Null optional values become empty, and the empty ones are left out of the
                    // query below.
                    String encodedDate = date != null ? URLEncoder.encode(date, "UTF-8") : "";
                    String encodedBranchName = branchName != null ? URLEncoder.encode(branchName, "UTF-8") : "";
                    String encodedCategory = category != null ? URLEncoder.encode(category, "UTF-8") : "";
                    // With one id the join is just that id, e.g. [12] gives "12", so branchIds is
                    // never empty.
                    String encodedBranchIds = URLEncoder.encode(
                            ListFormatting.joinToString(branchIds, ",", null, null, null, 62), "UTF-8");

                    // The numeric id, user id and checklist name are required path segments.
                    // Everything else is an optional query parameter.
                    String route = "user_select_view_checklist_detail/" + this.$user_id + "/" + encodedUserId + "/"
                            + encodedChecklistName;
                    // Parameters keep the order category, branchIds, date, branchName, e.g.
                    // "?category=Daily&branchIds=12&branchName=North".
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
                    // The "?" is added only when at least one parameter exists.
                    NavigationHost.navigateTo(this.$navController,
                            !query.isEmpty()
                            ? route + "?" + ListFormatting.joinToString(query, "&", null, null, null, 62) : route);
                } else {
                    // Same as the grooming branch except for the route prefix, so the two must be
                    // changed together.
                    String category = this.$status.displayCategoryName;
                    List branchIds = AppUtils.singletonListOf(index);
                    String date = (String) this.$dateString.getValue();
                    String branchName = this.$status.branchName;

                    // Properly encode all parameters
                    String encodedUserId = URLEncoder.encode(this.$userId, "UTF-8");
                    String encodedChecklistName = URLEncoder.encode(this.$checklistName, "UTF-8");
                    String encodedDate = date != null ? URLEncoder.encode(date, "UTF-8") : "";
                    String encodedBranchName = branchName != null ? URLEncoder.encode(branchName, "UTF-8") : "";
                    String encodedCategory = category != null ? URLEncoder.encode(category, "UTF-8") : "";
                    String encodedBranchIds = URLEncoder.encode(
                            ListFormatting.joinToString(branchIds, ",", null, null, null, 62), "UTF-8");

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
                    NavigationHost.navigateTo(this.$navController,
                            !query.isEmpty()
                            ? route + "?" + ListFormatting.joinToString(query, "&", null, null, null, 62) : route);
                }
            } else {
                // Encoding and optional parameters here are left to AppRoutes.checklistDetail.
                NavigationHost.navigateTo(this.$navController, AppRoutes.checklistDetail.route(this.$user_id, this.$userId, this.$checklistName, this.$status.displayCategoryName, AppUtils.singletonListOf(index), (String) this.$dateString.getValue(), this.$status.branchName));
            }
            return UnitValue.INSTANCE;
        } catch (Throwable thrown) {
            // Any throwable, including the checked encoding exception, goes to the caller
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from URL encoding without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable escapes as-is. The return type only
        // lets the caller write "throw".
        throw (T) thrown;
    }
}
