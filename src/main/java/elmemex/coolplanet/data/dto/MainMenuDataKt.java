/*
 * Converts one layer entry from the server into a main-menu item. It picks a drawable from the
 * layer name, and a Pending or Completed label and color from the completion percentage. Only the
 * first action ordinal produces an item. The color travels as a boxed Compose Color inside a Pair
 * and is unboxed back to its raw value for the item.
 */
package elmemex.coolplanet.data.dto;

import androidx.compose.ui.graphics.Color;

import com.google.protobuf.b_2;

import kotlin.Pair;

import model.ItemRemoveHandler;

import elmemex.coolplanet.R;

public final class MainMenuDataKt {

    public static final MainMenuUiItem mapLayerResponseToUiItem(
            ItemRemoveHandler action,
            GetLayersResponseDto response
    ) {

        // Switches on the enum position, so reordering the constants of ItemRemoveHandler changes
        // which action builds an item.
        switch (action.ordinal()) {
            case 0:
                // Map icon based on layer name
                int layerIcon = R.drawable.ic_launcher_foreground; // Default icon
                // Matching is exact and case-sensitive, so a name such as "generator" or "Security
                // " keeps the launcher icon. A null name throws NullPointerException, because a
                // String switch hashes its value first.
                switch (response.getLayerName()) {
                    case "Generator":
                        layerIcon = R.drawable.generator;
                        break;
                    case "Janitor":
                        layerIcon = R.drawable.janitor;
                        break;
                    case "VM":
                        layerIcon = R.drawable.vm;
                        break;
                    case "Daily":
                        layerIcon = R.drawable.daily;
                        break;
                    case "Store Operations":
                        layerIcon = R.drawable.store_operations;
                        break;
                    case "Grooming":
                        layerIcon = R.drawable.grooming;
                        break;
                    case "Washroom":
                        layerIcon = R.drawable.washroom;
                        break;
                    case "Department Readiness":
                        layerIcon = R.drawable.department_readiness;
                        break;
                    case "Fire & Safety":
                        layerIcon = R.drawable.fire_and_safety;
                        break;
                    case "Security":
                        layerIcon = R.drawable.security;
                        break;
                }

                // Determine status based on completed percentage
                Pair<String, Color> stat;
                // Only an exact 100.0 counts as done: 99.99 maps to Pending, and so does any value
                // above 100.
                if (response.getPercentageCompleted() == 100.0) {
                    stat = new Pair<>("Completed", Color.box_impl(ChecklistItemStatus.Companion.getCompleted().getColor_0d7_KjU()));
                } else {
                    stat = new Pair<>("Pending", Color.box_impl(ChecklistItemStatus.Companion.getPending().getColor_0d7_KjU()));
                }

                // The last argument is always null here, and the color is unboxed back to a raw
                // value before it is passed.
                return new MainMenuUiItem(
                        response.getLayerId(), // Use layerId from response
                        response.getLayerOrder(),
                        response.getLayerName(),
                        layerIcon,
                        stat.getFirst(),
                        response.getHasCategories(),
                        stat.getSecond().unbox_impl(),
                        null
                );
            // Every ordinal other than 0 ends here and yields null, so callers must handle a null
            // item.
            default:
                b_2.a();
                return null;
        }
    }
}
