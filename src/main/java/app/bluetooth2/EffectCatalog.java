/*
 * Builds the lists of selectable items for a lighting-effect screen: the five effect modes, the
 * effects within each mode, and a colour picker. Each list is a fresh mutable list of ColorItem
 * objects, each pairing a label read from the given Context's resources with one or two image
 * resources and an integer index. In most lists the index equals the item's position.
 * getEffectItems and getCompactEffectItems switch on a mode number from 0 to 4, the same numbers
 * getSpecialModeItems assigns to its five entries. The class keeps no state between calls, so the
 * methods can be called in any order.
 */
package app.bluetooth2;

import android.content.Context;

import com.rensarix.ailight.R;

import model.ColorItem;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of item catalogs; every method builds its result from scratch on each call, so
 * no list is shared between callers.
 */
public final class EffectCatalog {

    /**
     * Eagerly created when the class is first loaded; since the class has no fields, this instance
     * carries nothing but the methods.
     */
    public static final EffectCatalog instance = new EffectCatalog();

    // Items for the given mode index; an unknown mode gives an empty list.
    public final List<ColorItem> getEffectItems(Context context, int effectMode) {
        // Assigned exactly once by whichever switch branch runs, so it is never null when
        // returned.
        List effectItems;
        // Throws before any resource is read if context is null.
        Intrinsics.checkNotNullParameter(context, "context");
        // Only the values 0 to 4 have item groups; group sizes are 7, 11, 7, 11 and 14 for modes 0
        // through 4.
        switch (effectMode) {
            // Seven single colours with indexes 0 to 6, each index equal to its array slot;
            // getColorSelectItems lists the same seven colours one index higher.
            case 0:
                ColorItem[] singleColorItems = new ColorItem[7];
                // Labels are looked up through the caller's Context on every call, so they follow
                // whatever resource configuration that context has at the time.
                String white = context.getResources().getString(R.string.str_white);
                // Throws only if getString returned null; the second argument is just the text
                // used in the exception message.
                Intrinsics.checkNotNullExpressionValue(white, "context.resources.getString(R.string.str_white)");
                singleColorItems[0] = new ColorItem(white, R.mipmap.icon_white, 0);
                String red = context.getResources().getString(R.string.str_red);
                Intrinsics.checkNotNullExpressionValue(red, "context.resources.getString(R.string.str_red)");
                singleColorItems[1] = new ColorItem(red, R.mipmap.icon_red, 1);
                String green = context.getResources().getString(R.string.str_green);
                Intrinsics.checkNotNullExpressionValue(green, "context.resources.getString(R.string.str_green)");
                singleColorItems[2] = new ColorItem(green, R.mipmap.icon_green, 2);
                String blue = context.getResources().getString(R.string.str_blue);
                Intrinsics.checkNotNullExpressionValue(blue, "context.resources.getString(R.string.str_blue)");
                singleColorItems[3] = new ColorItem(blue, R.mipmap.icon_blue, 3);
                String yellow = context.getResources().getString(R.string.str_yellow);
                Intrinsics.checkNotNullExpressionValue(yellow, "context.resources.getString(R.string.str_yellow)");
                singleColorItems[4] = new ColorItem(yellow, R.mipmap.icon_yellow, 4);
                String purple = context.getResources().getString(R.string.str_purple);
                Intrinsics.checkNotNullExpressionValue(purple, "context.resources.getString(R.string.str_purple)");
                singleColorItems[5] = new ColorItem(purple, R.mipmap.icon_purple, 5);
                String cyan = context.getResources().getString(R.string.str_cyan);
                Intrinsics.checkNotNullExpressionValue(cyan, "context.resources.getString(R.string.str_cyan)");
                singleColorItems[6] = new ColorItem(cyan, R.mipmap.icon_cyan, 6);
                // The array is local and dropped after this call, so only the returned list holds
                // these items.
                effectItems = CollectionsKt.mutableListOf(singleColorItems);
                break;
            // Eleven items, indexes 0 to 10. The first seven reuse the mode 0 colour labels in the
            // same order and with the same indexes but with different icons, so a label alone does
            // not tell which mode an item came from.
            case 1:
                ColorItem[] breathingItems = new ColorItem[11];
                String breathingWhite = context.getResources().getString(R.string.str_white);
                Intrinsics.checkNotNullExpressionValue(breathingWhite, "context.resources.getString(R.string.str_white)");
                breathingItems[0] = new ColorItem(breathingWhite, R.mipmap.icon_white_brk, 0);
                String breathingRed = context.getResources().getString(R.string.str_red);
                Intrinsics.checkNotNullExpressionValue(breathingRed, "context.resources.getString(R.string.str_red)");
                breathingItems[1] = new ColorItem(breathingRed, R.mipmap.icon_red_brk, 1);
                String breathingGreen = context.getResources().getString(R.string.str_green);
                Intrinsics.checkNotNullExpressionValue(breathingGreen, "context.resources.getString(R.string.str_green)");
                breathingItems[2] = new ColorItem(breathingGreen, R.mipmap.icon_green_brk, 2);
                String breathingBlue = context.getResources().getString(R.string.str_blue);
                Intrinsics.checkNotNullExpressionValue(breathingBlue, "context.resources.getString(R.string.str_blue)");
                breathingItems[3] = new ColorItem(breathingBlue, R.mipmap.icon_blue_brk, 3);
                String breathingYellow = context.getResources().getString(R.string.str_yellow);
                Intrinsics.checkNotNullExpressionValue(breathingYellow, "context.resources.getString(R.string.str_yellow)");
                breathingItems[4] = new ColorItem(breathingYellow, R.mipmap.icon_yellow_brk, 4);
                String breathingPurple = context.getResources().getString(R.string.str_purple);
                Intrinsics.checkNotNullExpressionValue(breathingPurple, "context.resources.getString(R.string.str_purple)");
                breathingItems[5] = new ColorItem(breathingPurple, R.mipmap.icon_purple_brk, 5);
                String breathingCyan = context.getResources().getString(R.string.str_cyan);
                Intrinsics.checkNotNullExpressionValue(breathingCyan, "context.resources.getString(R.string.str_cyan)");
                breathingItems[6] = new ColorItem(breathingCyan, R.mipmap.icon_cyan_brk, 6);
                // Slots 7 to 10 hold scene-style items whose labels reappear in other modes under
                // different indexes.
                String breathingClearSky = context.getResources().getString(R.string.str_clear_sky);
                Intrinsics.checkNotNullExpressionValue(breathingClearSky, "context.resources.getStr\u2026g(R.string.str_clear_sky)");
                breathingItems[7] = new ColorItem(breathingClearSky, R.mipmap.icon_lear_sky_brk, 7);
                String breathingDesertSunset = context.getResources().getString(R.string.str_desert_sunset);
                Intrinsics.checkNotNullExpressionValue(breathingDesertSunset, "context.resources.getStr\u2026string.str_desert_sunset)");
                breathingItems[8] = new ColorItem(breathingDesertSunset, R.mipmap.icon_desert_sunset_brk, 8);
                // The same starry-sky label has index 9 here, 6 in mode 2 and 12 in mode 4; the
                // pair of mode and index, not the label, identifies the item.
                String breathingStarrySky = context.getResources().getString(R.string.str_Beautiful_starry_sky);
                Intrinsics.checkNotNullExpressionValue(breathingStarrySky, "context.resources.getStr\u2026str_Beautiful_starry_sky)");
                breathingItems[9] = new ColorItem(breathingStarrySky, R.mipmap.icon_beautiful_starry_sky_brk, 9);
                String breathingAurora = context.getResources().getString(R.string.str_multidimensional_aurora);
                Intrinsics.checkNotNullExpressionValue(breathingAurora, "context.resources.getStr\u2026_multidimensional_aurora)");
                breathingItems[10] = new ColorItem(breathingAurora, R.mipmap.icon_multidimensional_aurora_brk, 10);
                // Returns 11 items; a caller that indexes this list by the item index gets the
                // matching item because index equals position.
                effectItems = CollectionsKt.mutableListOf(breathingItems);
                break;
            // Seven items with indexes 0 to 6; getCompactEffectItems keeps only slots 0 to 3 of
            // this group.
            case 2:
                ColorItem[] temperamentItems = new ColorItem[7];
                String simplicity = context.getResources().getString(R.string.str_simplicity);
                Intrinsics.checkNotNullExpressionValue(simplicity, "context.resources.getStr\u2026(R.string.str_simplicity)");
                temperamentItems[0] = new ColorItem(simplicity, R.mipmap.icon_simplicity, 0);
                String soft = context.getResources().getString(R.string.str_soft);
                Intrinsics.checkNotNullExpressionValue(soft, "context.resources.getString(R.string.str_soft)");
                temperamentItems[1] = new ColorItem(soft, R.mipmap.icon_soft, 1);
                String aestheticism = context.getResources().getString(R.string.str_aestheticism);
                Intrinsics.checkNotNullExpressionValue(aestheticism, "context.resources.getStr\u2026.string.str_aestheticism)");
                temperamentItems[2] = new ColorItem(aestheticism, R.mipmap.icon_aestheticism, 2);
                String cool = context.getResources().getString(R.string.str_Cool);
                Intrinsics.checkNotNullExpressionValue(cool, "context.resources.getString(R.string.str_Cool)");
                temperamentItems[3] = new ColorItem(cool, R.mipmap.icon_cool, 3);
                String mountainsWater = context.getResources().getString(R.string.str_mountains_water);
                Intrinsics.checkNotNullExpressionValue(mountainsWater, "context.resources.getStr\u2026ring.str_mountains_water)");
                temperamentItems[4] = new ColorItem(mountainsWater, R.mipmap.icon_mountains_water, 4);
                // This label is also used at index 13 in mode 4, with a different icon.
                String multidimensional = context.getResources().getString(R.string.str_multidimensional);
                Intrinsics.checkNotNullExpressionValue(multidimensional, "context.resources.getStr\u2026ing.str_multidimensional)");
                temperamentItems[5] = new ColorItem(multidimensional, R.mipmap.icon_multidimensional, 5);
                // Third use of the starry-sky label; here it pairs with the icon that has no
                // suffix.
                String starrySky = context.getResources().getString(R.string.str_Beautiful_starry_sky);
                Intrinsics.checkNotNullExpressionValue(starrySky, "context.resources.getStr\u2026str_Beautiful_starry_sky)");
                temperamentItems[6] = new ColorItem(starrySky, R.mipmap.icon_beautiful_starry_sky, 6);
                // Returns 7 items whose last index is 6.
                effectItems = CollectionsKt.mutableListOf(temperamentItems);
                break;
            // Eleven items, indexes 0 to 10: seven single-colour flashes in the same colour order
            // as mode 0, then two flash items and two jump items.
            case 3:
                ColorItem[] strobeItems = new ColorItem[11];
                String whiteFlash = context.getResources().getString(R.string.str_white_flash);
                Intrinsics.checkNotNullExpressionValue(whiteFlash, "context.resources.getStr\u2026R.string.str_white_flash)");
                strobeItems[0] = new ColorItem(whiteFlash, R.mipmap.icon_white_flash, 0);
                String redFlash = context.getResources().getString(R.string.str_red_flash);
                Intrinsics.checkNotNullExpressionValue(redFlash, "context.resources.getStr\u2026g(R.string.str_red_flash)");
                strobeItems[1] = new ColorItem(redFlash, R.mipmap.icon_red_flash, 1);
                String greenFlash = context.getResources().getString(R.string.str_green_flash);
                Intrinsics.checkNotNullExpressionValue(greenFlash, "context.resources.getStr\u2026R.string.str_green_flash)");
                strobeItems[2] = new ColorItem(greenFlash, R.mipmap.icon_green_flash, 2);
                String blueFlash = context.getResources().getString(R.string.str_blue_flash);
                Intrinsics.checkNotNullExpressionValue(blueFlash, "context.resources.getStr\u2026(R.string.str_blue_flash)");
                strobeItems[3] = new ColorItem(blueFlash, R.mipmap.icon_blue_flash, 3);
                String yellowFlash = context.getResources().getString(R.string.str_yellow_flash);
                Intrinsics.checkNotNullExpressionValue(yellowFlash, "context.resources.getStr\u2026.string.str_yellow_flash)");
                strobeItems[4] = new ColorItem(yellowFlash, R.mipmap.icon_yellow_flash, 4);
                String purpleFlash = context.getResources().getString(R.string.str_purple_flash);
                Intrinsics.checkNotNullExpressionValue(purpleFlash, "context.resources.getStr\u2026.string.str_purple_flash)");
                strobeItems[5] = new ColorItem(purpleFlash, R.mipmap.icon_purple_flash, 5);
                String cyanFlash = context.getResources().getString(R.string.str_cyan_flash);
                Intrinsics.checkNotNullExpressionValue(cyanFlash, "context.resources.getStr\u2026(R.string.str_cyan_flash)");
                strobeItems[6] = new ColorItem(cyanFlash, R.mipmap.icon_cyan_flash, 6);
                // Label and icon come from separate resources, so the two names need not match;
                // here the label and icon names differ while the index stays 7.
                String threeColorFlash = context.getResources().getString(R.string.str_three_color_flash);
                Intrinsics.checkNotNullExpressionValue(threeColorFlash, "context.resources.getStr\u2026ng.str_three_color_flash)");
                strobeItems[7] = new ColorItem(threeColorFlash, R.mipmap.icon_trichromatic_flash, 7);
                String sevenColorFlash = context.getResources().getString(R.string.str_seven_color_flash);
                Intrinsics.checkNotNullExpressionValue(sevenColorFlash, "context.resources.getStr\u2026ng.str_seven_color_flash)");
                strobeItems[8] = new ColorItem(sevenColorFlash, R.mipmap.icon_seven_color_flash, 8);
                // Slots 9 and 10 finish the group; index 10 is the largest in this mode, one less
                // than the array length of 11.
                String threeColorJump = context.getResources().getString(R.string.str_three_color_jump);
                Intrinsics.checkNotNullExpressionValue(threeColorJump, "context.resources.getStr\u2026ing.str_three_color_jump)");
                strobeItems[9] = new ColorItem(threeColorJump, R.mipmap.icon_three_color_jump, 9);
                String sevenColorJump = context.getResources().getString(R.string.str_seven_color_jump);
                Intrinsics.checkNotNullExpressionValue(sevenColorJump, "context.resources.getStr\u2026ing.str_seven_color_jump)");
                strobeItems[10] = new ColorItem(sevenColorJump, R.mipmap.icon_seven_color_jump, 10);
                // Returns 11 items.
                effectItems = CollectionsKt.mutableListOf(strobeItems);
                break;
            // Fourteen items, indexes 0 to 13: five gradients (0 to 4), five alternates (5 to 9)
            // in the same colour order as the gradients, then four scene items (10 to 13).
            case 4:
                ColorItem[] streamerItems = new ColorItem[14];
                String threeColorGradient = context.getResources().getString(R.string.str_three_color_gradient);
                Intrinsics.checkNotNullExpressionValue(threeColorGradient, "context.resources.getStr\u2026str_three_color_gradient)");
                streamerItems[0] = new ColorItem(threeColorGradient, R.mipmap.icon_three_color_gradient, 0);
                String sevenColorGradient = context.getResources().getString(R.string.str_seven_color_gradient);
                Intrinsics.checkNotNullExpressionValue(sevenColorGradient, "context.resources.getStr\u2026str_seven_color_gradient)");
                streamerItems[1] = new ColorItem(sevenColorGradient, R.mipmap.icon_seven_color_gradient, 1);
                String redGreenGradient = context.getResources().getString(R.string.str_red_green_gradient);
                Intrinsics.checkNotNullExpressionValue(redGreenGradient, "context.resources.getStr\u2026g.str_red_green_gradient)");
                streamerItems[2] = new ColorItem(redGreenGradient, R.mipmap.icon_red_green_gradient, 2);
                String redBlueGradient = context.getResources().getString(R.string.str_red_blue_gradient);
                Intrinsics.checkNotNullExpressionValue(redBlueGradient, "context.resources.getStr\u2026ng.str_red_blue_gradient)");
                streamerItems[3] = new ColorItem(redBlueGradient, R.mipmap.icon_red_blue_gradient, 3);
                String greenBlueGradient = context.getResources().getString(R.string.str_green_blue_gradient);
                Intrinsics.checkNotNullExpressionValue(greenBlueGradient, "context.resources.getStr\u2026.str_green_blue_gradient)");
                streamerItems[4] = new ColorItem(greenBlueGradient, R.mipmap.icon_green_blue_gradient, 4);
                // The alternates repeat the gradient colour order, so each alternate's index is
                // its gradient's index plus 5; for example, red-blue gradient is 3 and red-blue
                // alternate is 8.
                String threeColorAlternate = context.getResources().getString(R.string.str_three_color_alternate);
                Intrinsics.checkNotNullExpressionValue(threeColorAlternate, "context.resources.getStr\u2026tr_three_color_alternate)");
                streamerItems[5] = new ColorItem(threeColorAlternate, R.mipmap.icon_three_color_alternate, 5);
                String sevenColorAlternate = context.getResources().getString(R.string.str_seven_color_alternate);
                Intrinsics.checkNotNullExpressionValue(sevenColorAlternate, "context.resources.getStr\u2026tr_seven_color_alternate)");
                streamerItems[6] = new ColorItem(sevenColorAlternate, R.mipmap.icon_seven_color_alternate, 6);
                String redGreenAlternate = context.getResources().getString(R.string.str_red_green_alternate);
                Intrinsics.checkNotNullExpressionValue(redGreenAlternate, "context.resources.getStr\u2026.str_red_green_alternate)");
                streamerItems[7] = new ColorItem(redGreenAlternate, R.mipmap.icon_red_green_alternate, 7);
                String redBlueAlternate = context.getResources().getString(R.string.str_red_blue_alternate);
                Intrinsics.checkNotNullExpressionValue(redBlueAlternate, "context.resources.getStr\u2026g.str_red_blue_alternate)");
                streamerItems[8] = new ColorItem(redBlueAlternate, R.mipmap.icon_red_blue_alternate, 8);
                String greenBlueAlternate = context.getResources().getString(R.string.str_green_blue_alternate);
                Intrinsics.checkNotNullExpressionValue(greenBlueAlternate, "context.resources.getStr\u2026str_green_blue_alternate)");
                streamerItems[9] = new ColorItem(greenBlueAlternate, R.mipmap.icon_green_blue_alternate, 9);
                // Clear sky appears as index 7 in mode 1 and as index 10 here, each with its own
                // icon.
                String streamerClearSky = context.getResources().getString(R.string.str_clear_sky);
                Intrinsics.checkNotNullExpressionValue(streamerClearSky, "context.resources.getStr\u2026g(R.string.str_clear_sky)");
                streamerItems[10] = new ColorItem(streamerClearSky, R.mipmap.icon_clear_sky_streamed, 10);
                String streamerDesertSunset = context.getResources().getString(R.string.str_desert_sunset);
                Intrinsics.checkNotNullExpressionValue(streamerDesertSunset, "context.resources.getStr\u2026string.str_desert_sunset)");
                streamerItems[11] = new ColorItem(streamerDesertSunset, R.mipmap.icon_desert_sunset_streamed, 11);
                String streamerStarrySky = context.getResources().getString(R.string.str_Beautiful_starry_sky);
                Intrinsics.checkNotNullExpressionValue(streamerStarrySky, "context.resources.getStr\u2026str_Beautiful_starry_sky)");
                streamerItems[12] = new ColorItem(streamerStarrySky, R.mipmap.icon_beautiful_starry_sky_streamed, 12);
                // Last slot, index 13, equal to the array length 14 minus one.
                String streamerMultidimensional = context.getResources().getString(R.string.str_multidimensional);
                Intrinsics.checkNotNullExpressionValue(streamerMultidimensional, "context.resources.getStr\u2026ing.str_multidimensional)");
                streamerItems[13] = new ColorItem(streamerMultidimensional, R.mipmap.icon_multidimensional_streamed, 13);
                // Returns 14 items, the largest group in the catalog.
                effectItems = CollectionsKt.mutableListOf(streamerItems);
                break;
            default:
                // Any mode outside 0 to 4, including negative values, ends here. This branch
                // returns a new ArrayList; the other branches get theirs from mutableListOf.
                effectItems = new ArrayList();
                break;
        }
        // The result is always a non-null list; for an unknown mode it is empty rather than null,
        // so callers can iterate it without a check.
        return effectItems;
    }

    // Same as getEffectItems, except that mode 2 has only its first four items.
    public final List<ColorItem> getCompactEffectItems(Context context, int mode) {
        // Same null check as in getEffectItems; it runs before the switch so no resource is
        // touched for a null context.
        Intrinsics.checkNotNullParameter(context, "context");
        // Set by exactly one branch below, so it is non-null at the return.
        List compactItems;
        // Same mode numbers as getEffectItems; only case 2 builds a different list.
        switch (mode) {
            // Identical to mode 0 of getEffectItems: seven colours, indexes 0 to 6. The two
            // methods build their lists independently, so a change to one list is not seen by the
            // other.
            case 0:
                ColorItem[] singleColorItems = new ColorItem[7];
                String white = context.getResources().getString(R.string.str_white);
                Intrinsics.checkNotNullExpressionValue(white, "context.resources.getString(R.string.str_white)");
                singleColorItems[0] = new ColorItem(white, R.mipmap.icon_white, 0);
                String red = context.getResources().getString(R.string.str_red);
                Intrinsics.checkNotNullExpressionValue(red, "context.resources.getString(R.string.str_red)");
                singleColorItems[1] = new ColorItem(red, R.mipmap.icon_red, 1);
                String green = context.getResources().getString(R.string.str_green);
                Intrinsics.checkNotNullExpressionValue(green, "context.resources.getString(R.string.str_green)");
                singleColorItems[2] = new ColorItem(green, R.mipmap.icon_green, 2);
                String blue = context.getResources().getString(R.string.str_blue);
                Intrinsics.checkNotNullExpressionValue(blue, "context.resources.getString(R.string.str_blue)");
                singleColorItems[3] = new ColorItem(blue, R.mipmap.icon_blue, 3);
                String yellow = context.getResources().getString(R.string.str_yellow);
                Intrinsics.checkNotNullExpressionValue(yellow, "context.resources.getString(R.string.str_yellow)");
                singleColorItems[4] = new ColorItem(yellow, R.mipmap.icon_yellow, 4);
                String purple = context.getResources().getString(R.string.str_purple);
                Intrinsics.checkNotNullExpressionValue(purple, "context.resources.getString(R.string.str_purple)");
                singleColorItems[5] = new ColorItem(purple, R.mipmap.icon_purple, 5);
                String cyan = context.getResources().getString(R.string.str_cyan);
                Intrinsics.checkNotNullExpressionValue(cyan, "context.resources.getString(R.string.str_cyan)");
                singleColorItems[6] = new ColorItem(cyan, R.mipmap.icon_cyan, 6);
                compactItems = CollectionsKt.mutableListOf(singleColorItems);
                break;
            // Same 11 breathing items and indexes as mode 1 of getEffectItems.
            case 1:
                ColorItem[] breathingItems = new ColorItem[11];
                String breathingWhite = context.getResources().getString(R.string.str_white);
                Intrinsics.checkNotNullExpressionValue(breathingWhite, "context.resources.getString(R.string.str_white)");
                breathingItems[0] = new ColorItem(breathingWhite, R.mipmap.icon_white_brk, 0);
                String breathingRed = context.getResources().getString(R.string.str_red);
                Intrinsics.checkNotNullExpressionValue(breathingRed, "context.resources.getString(R.string.str_red)");
                breathingItems[1] = new ColorItem(breathingRed, R.mipmap.icon_red_brk, 1);
                String breathingGreen = context.getResources().getString(R.string.str_green);
                Intrinsics.checkNotNullExpressionValue(breathingGreen, "context.resources.getString(R.string.str_green)");
                breathingItems[2] = new ColorItem(breathingGreen, R.mipmap.icon_green_brk, 2);
                String breathingBlue = context.getResources().getString(R.string.str_blue);
                Intrinsics.checkNotNullExpressionValue(breathingBlue, "context.resources.getString(R.string.str_blue)");
                breathingItems[3] = new ColorItem(breathingBlue, R.mipmap.icon_blue_brk, 3);
                String breathingYellow = context.getResources().getString(R.string.str_yellow);
                Intrinsics.checkNotNullExpressionValue(breathingYellow, "context.resources.getString(R.string.str_yellow)");
                breathingItems[4] = new ColorItem(breathingYellow, R.mipmap.icon_yellow_brk, 4);
                String breathingPurple = context.getResources().getString(R.string.str_purple);
                Intrinsics.checkNotNullExpressionValue(breathingPurple, "context.resources.getString(R.string.str_purple)");
                breathingItems[5] = new ColorItem(breathingPurple, R.mipmap.icon_purple_brk, 5);
                String breathingCyan = context.getResources().getString(R.string.str_cyan);
                Intrinsics.checkNotNullExpressionValue(breathingCyan, "context.resources.getString(R.string.str_cyan)");
                breathingItems[6] = new ColorItem(breathingCyan, R.mipmap.icon_cyan_brk, 6);
                String breathingClearSky = context.getResources().getString(R.string.str_clear_sky);
                Intrinsics.checkNotNullExpressionValue(breathingClearSky, "context.resources.getStr\u2026g(R.string.str_clear_sky)");
                breathingItems[7] = new ColorItem(breathingClearSky, R.mipmap.icon_lear_sky_brk, 7);
                String breathingDesertSunset = context.getResources().getString(R.string.str_desert_sunset);
                Intrinsics.checkNotNullExpressionValue(breathingDesertSunset, "context.resources.getStr\u2026string.str_desert_sunset)");
                breathingItems[8] = new ColorItem(breathingDesertSunset, R.mipmap.icon_desert_sunset_brk, 8);
                String breathingStarrySky = context.getResources().getString(R.string.str_Beautiful_starry_sky);
                Intrinsics.checkNotNullExpressionValue(breathingStarrySky, "context.resources.getStr\u2026str_Beautiful_starry_sky)");
                breathingItems[9] = new ColorItem(breathingStarrySky, R.mipmap.icon_beautiful_starry_sky_brk, 9);
                String breathingAurora = context.getResources().getString(R.string.str_multidimensional_aurora);
                Intrinsics.checkNotNullExpressionValue(breathingAurora, "context.resources.getStr\u2026_multidimensional_aurora)");
                breathingItems[10] = new ColorItem(breathingAurora, R.mipmap.icon_multidimensional_aurora_brk, 10);
                compactItems = CollectionsKt.mutableListOf(breathingItems);
                break;
            // Only four slots, holding the same labels, icons and indexes as slots 0 to 3 of mode
            // 2 in getEffectItems; indexes 4 to 6 of that group never appear in this list.
            case 2:
                ColorItem[] temperamentItems = new ColorItem[4];
                String simplicity = context.getResources().getString(R.string.str_simplicity);
                Intrinsics.checkNotNullExpressionValue(simplicity, "context.resources.getStr\u2026(R.string.str_simplicity)");
                temperamentItems[0] = new ColorItem(simplicity, R.mipmap.icon_simplicity, 0);
                String soft = context.getResources().getString(R.string.str_soft);
                Intrinsics.checkNotNullExpressionValue(soft, "context.resources.getString(R.string.str_soft)");
                temperamentItems[1] = new ColorItem(soft, R.mipmap.icon_soft, 1);
                String aestheticism = context.getResources().getString(R.string.str_aestheticism);
                Intrinsics.checkNotNullExpressionValue(aestheticism, "context.resources.getStr\u2026.string.str_aestheticism)");
                temperamentItems[2] = new ColorItem(aestheticism, R.mipmap.icon_aestheticism, 2);
                String cool = context.getResources().getString(R.string.str_Cool);
                Intrinsics.checkNotNullExpressionValue(cool, "context.resources.getString(R.string.str_Cool)");
                // Index 3 is the last one here; because the kept items are a leading run, every
                // index still equals its position.
                temperamentItems[3] = new ColorItem(cool, R.mipmap.icon_cool, 3);
                // Returns 4 items instead of the 7 that getEffectItems gives for mode 2.
                compactItems = CollectionsKt.mutableListOf(temperamentItems);
                break;
            // Same 11 strobe items and indexes as mode 3 of getEffectItems.
            case 3:
                ColorItem[] strobeItems = new ColorItem[11];
                String whiteFlash = context.getResources().getString(R.string.str_white_flash);
                Intrinsics.checkNotNullExpressionValue(whiteFlash, "context.resources.getStr\u2026R.string.str_white_flash)");
                strobeItems[0] = new ColorItem(whiteFlash, R.mipmap.icon_white_flash, 0);
                String redFlash = context.getResources().getString(R.string.str_red_flash);
                Intrinsics.checkNotNullExpressionValue(redFlash, "context.resources.getStr\u2026g(R.string.str_red_flash)");
                strobeItems[1] = new ColorItem(redFlash, R.mipmap.icon_red_flash, 1);
                String greenFlash = context.getResources().getString(R.string.str_green_flash);
                Intrinsics.checkNotNullExpressionValue(greenFlash, "context.resources.getStr\u2026R.string.str_green_flash)");
                strobeItems[2] = new ColorItem(greenFlash, R.mipmap.icon_green_flash, 2);
                String blueFlash = context.getResources().getString(R.string.str_blue_flash);
                Intrinsics.checkNotNullExpressionValue(blueFlash, "context.resources.getStr\u2026(R.string.str_blue_flash)");
                strobeItems[3] = new ColorItem(blueFlash, R.mipmap.icon_blue_flash, 3);
                String yellowFlash = context.getResources().getString(R.string.str_yellow_flash);
                Intrinsics.checkNotNullExpressionValue(yellowFlash, "context.resources.getStr\u2026.string.str_yellow_flash)");
                strobeItems[4] = new ColorItem(yellowFlash, R.mipmap.icon_yellow_flash, 4);
                String purpleFlash = context.getResources().getString(R.string.str_purple_flash);
                Intrinsics.checkNotNullExpressionValue(purpleFlash, "context.resources.getStr\u2026.string.str_purple_flash)");
                strobeItems[5] = new ColorItem(purpleFlash, R.mipmap.icon_purple_flash, 5);
                String cyanFlash = context.getResources().getString(R.string.str_cyan_flash);
                Intrinsics.checkNotNullExpressionValue(cyanFlash, "context.resources.getStr\u2026(R.string.str_cyan_flash)");
                strobeItems[6] = new ColorItem(cyanFlash, R.mipmap.icon_cyan_flash, 6);
                String threeColorFlash = context.getResources().getString(R.string.str_three_color_flash);
                Intrinsics.checkNotNullExpressionValue(threeColorFlash, "context.resources.getStr\u2026ng.str_three_color_flash)");
                strobeItems[7] = new ColorItem(threeColorFlash, R.mipmap.icon_trichromatic_flash, 7);
                String sevenColorFlash = context.getResources().getString(R.string.str_seven_color_flash);
                Intrinsics.checkNotNullExpressionValue(sevenColorFlash, "context.resources.getStr\u2026ng.str_seven_color_flash)");
                strobeItems[8] = new ColorItem(sevenColorFlash, R.mipmap.icon_seven_color_flash, 8);
                String threeColorJump = context.getResources().getString(R.string.str_three_color_jump);
                Intrinsics.checkNotNullExpressionValue(threeColorJump, "context.resources.getStr\u2026ing.str_three_color_jump)");
                strobeItems[9] = new ColorItem(threeColorJump, R.mipmap.icon_three_color_jump, 9);
                String sevenColorJump = context.getResources().getString(R.string.str_seven_color_jump);
                Intrinsics.checkNotNullExpressionValue(sevenColorJump, "context.resources.getStr\u2026ing.str_seven_color_jump)");
                strobeItems[10] = new ColorItem(sevenColorJump, R.mipmap.icon_seven_color_jump, 10);
                compactItems = CollectionsKt.mutableListOf(strobeItems);
                break;
            // Same 14 streamer items and indexes as mode 4 of getEffectItems.
            case 4:
                ColorItem[] streamerItems = new ColorItem[14];
                String threeColorGradient = context.getResources().getString(R.string.str_three_color_gradient);
                Intrinsics.checkNotNullExpressionValue(threeColorGradient, "context.resources.getStr\u2026str_three_color_gradient)");
                streamerItems[0] = new ColorItem(threeColorGradient, R.mipmap.icon_three_color_gradient, 0);
                String sevenColorGradient = context.getResources().getString(R.string.str_seven_color_gradient);
                Intrinsics.checkNotNullExpressionValue(sevenColorGradient, "context.resources.getStr\u2026str_seven_color_gradient)");
                streamerItems[1] = new ColorItem(sevenColorGradient, R.mipmap.icon_seven_color_gradient, 1);
                String redGreenGradient = context.getResources().getString(R.string.str_red_green_gradient);
                Intrinsics.checkNotNullExpressionValue(redGreenGradient, "context.resources.getStr\u2026g.str_red_green_gradient)");
                streamerItems[2] = new ColorItem(redGreenGradient, R.mipmap.icon_red_green_gradient, 2);
                String redBlueGradient = context.getResources().getString(R.string.str_red_blue_gradient);
                Intrinsics.checkNotNullExpressionValue(redBlueGradient, "context.resources.getStr\u2026ng.str_red_blue_gradient)");
                streamerItems[3] = new ColorItem(redBlueGradient, R.mipmap.icon_red_blue_gradient, 3);
                String greenBlueGradient = context.getResources().getString(R.string.str_green_blue_gradient);
                Intrinsics.checkNotNullExpressionValue(greenBlueGradient, "context.resources.getStr\u2026.str_green_blue_gradient)");
                streamerItems[4] = new ColorItem(greenBlueGradient, R.mipmap.icon_green_blue_gradient, 4);
                String threeColorAlternate = context.getResources().getString(R.string.str_three_color_alternate);
                Intrinsics.checkNotNullExpressionValue(threeColorAlternate, "context.resources.getStr\u2026tr_three_color_alternate)");
                streamerItems[5] = new ColorItem(threeColorAlternate, R.mipmap.icon_three_color_alternate, 5);
                String sevenColorAlternate = context.getResources().getString(R.string.str_seven_color_alternate);
                Intrinsics.checkNotNullExpressionValue(sevenColorAlternate, "context.resources.getStr\u2026tr_seven_color_alternate)");
                streamerItems[6] = new ColorItem(sevenColorAlternate, R.mipmap.icon_seven_color_alternate, 6);
                String redGreenAlternate = context.getResources().getString(R.string.str_red_green_alternate);
                Intrinsics.checkNotNullExpressionValue(redGreenAlternate, "context.resources.getStr\u2026.str_red_green_alternate)");
                streamerItems[7] = new ColorItem(redGreenAlternate, R.mipmap.icon_red_green_alternate, 7);
                String redBlueAlternate = context.getResources().getString(R.string.str_red_blue_alternate);
                Intrinsics.checkNotNullExpressionValue(redBlueAlternate, "context.resources.getStr\u2026g.str_red_blue_alternate)");
                streamerItems[8] = new ColorItem(redBlueAlternate, R.mipmap.icon_red_blue_alternate, 8);
                String greenBlueAlternate = context.getResources().getString(R.string.str_green_blue_alternate);
                Intrinsics.checkNotNullExpressionValue(greenBlueAlternate, "context.resources.getStr\u2026str_green_blue_alternate)");
                streamerItems[9] = new ColorItem(greenBlueAlternate, R.mipmap.icon_green_blue_alternate, 9);
                String streamerClearSky = context.getResources().getString(R.string.str_clear_sky);
                Intrinsics.checkNotNullExpressionValue(streamerClearSky, "context.resources.getStr\u2026g(R.string.str_clear_sky)");
                streamerItems[10] = new ColorItem(streamerClearSky, R.mipmap.icon_clear_sky_streamed, 10);
                String streamerDesertSunset = context.getResources().getString(R.string.str_desert_sunset);
                Intrinsics.checkNotNullExpressionValue(streamerDesertSunset, "context.resources.getStr\u2026string.str_desert_sunset)");
                streamerItems[11] = new ColorItem(streamerDesertSunset, R.mipmap.icon_desert_sunset_streamed, 11);
                String streamerStarrySky = context.getResources().getString(R.string.str_Beautiful_starry_sky);
                Intrinsics.checkNotNullExpressionValue(streamerStarrySky, "context.resources.getStr\u2026str_Beautiful_starry_sky)");
                streamerItems[12] = new ColorItem(streamerStarrySky, R.mipmap.icon_beautiful_starry_sky_streamed, 12);
                String streamerMultidimensional = context.getResources().getString(R.string.str_multidimensional);
                Intrinsics.checkNotNullExpressionValue(streamerMultidimensional, "context.resources.getStr\u2026ing.str_multidimensional)");
                streamerItems[13] = new ColorItem(streamerMultidimensional, R.mipmap.icon_multidimensional_streamed, 13);
                compactItems = CollectionsKt.mutableListOf(streamerItems);
                break;
            // Any mode outside 0 to 4, including negative values, yields an empty list here as
            // well.
            default:
                compactItems = new ArrayList();
                break;
        }
        // Never null; size 0 for an unknown mode.
        return compactItems;
    }

    /**
     * Returns the five mode entries with indexes 0 to 4, the same values accepted by the switches
     * in getEffectItems and getCompactEffectItems. Throws if context is null.
     */
    public final List<ColorItem> getSpecialModeItems(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Five slots, one per mode, each index equal to its slot.
        ColorItem[] modeItems = new ColorItem[5];
        String singleColor = context.getResources().getString(R.string.str_single_color);
        Intrinsics.checkNotNullExpressionValue(singleColor, "context.resources.getStr\u2026.string.str_single_color)");
        // This constructor takes a label, two image resources named for a normal and a selected
        // state, and the index, unlike the three-argument form used in the effect lists.
        modeItems[0] = new ColorItem(singleColor, R.mipmap.home_icon_single_normal, R.mipmap.home_icon_single_selected, 0);
        String breathing = context.getResources().getString(R.string.str_breathing);
        Intrinsics.checkNotNullExpressionValue(breathing, "context.resources.getStr\u2026g(R.string.str_breathing)");
        modeItems[1] = new ColorItem(breathing, R.mipmap.home_icon_breathe_normal, R.mipmap.home_icon_breathe_selected, 1);
        String temperament = context.getResources().getString(R.string.str_temperament);
        Intrinsics.checkNotNullExpressionValue(temperament, "context.resources.getStr\u2026R.string.str_temperament)");
        // Index 2 is the mode whose compact list in getCompactEffectItems has four items instead
        // of seven; the icon resource names here are used as they stand.
        modeItems[2] = new ColorItem(temperament, R.mipmap.home_icon_sound_normal, R.mipmap.home_icon_sound_selected, 2);
        String stroboscopic = context.getResources().getString(R.string.str_stroboscopic);
        Intrinsics.checkNotNullExpressionValue(stroboscopic, "context.resources.getStr\u2026.string.str_stroboscopic)");
        modeItems[3] = new ColorItem(stroboscopic, R.mipmap.home_icon_burst_normal, R.mipmap.home_icon_burst_selected, 3);
        String streamer = context.getResources().getString(R.string.str_streamer);
        Intrinsics.checkNotNullExpressionValue(streamer, "context.resources.getString(R.string.str_streamer)");
        // Index 4 is the mode with the largest effect group, 14 items.
        modeItems[4] = new ColorItem(streamer, R.mipmap.home_icon_sports_normal, R.mipmap.home_icon_sports_selected, 4);
        // A new mutable list of the five entries, in index order.
        return CollectionsKt.mutableListOf(modeItems);
    }

    /**
     * Returns nine colour choices: an off entry, the seven basic colours, and a follow entry whose
     * index is 255 instead of its position. Throws if context is null.
     */
    public final List<ColorItem> getColorSelectItems(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Nine slots; slot 8 is the one whose index does not match its position.
        ColorItem[] colorItems = new ColorItem[9];
        String off = context.getResources().getString(R.string.str_off);
        Intrinsics.checkNotNullExpressionValue(off, "context.resources.getString(R.string.str_off)");
        // Off takes index 0, which pushes every colour up one from its mode 0 index.
        colorItems[0] = new ColorItem(off, R.mipmap.icon_close, 0);
        String white = context.getResources().getString(R.string.str_white);
        Intrinsics.checkNotNullExpressionValue(white, "context.resources.getString(R.string.str_white)");
        // White is index 1 here but 0 in mode 0 of getEffectItems, so indexes from this list
        // cannot be used directly as mode 0 indexes; for example, red is 2 here and 1 there.
        colorItems[1] = new ColorItem(white, R.mipmap.icon_white, 1);
        String red = context.getResources().getString(R.string.str_red);
        Intrinsics.checkNotNullExpressionValue(red, "context.resources.getString(R.string.str_red)");
        colorItems[2] = new ColorItem(red, R.mipmap.icon_red, 2);
        String green = context.getResources().getString(R.string.str_green);
        Intrinsics.checkNotNullExpressionValue(green, "context.resources.getString(R.string.str_green)");
        colorItems[3] = new ColorItem(green, R.mipmap.icon_green, 3);
        String blue = context.getResources().getString(R.string.str_blue);
        Intrinsics.checkNotNullExpressionValue(blue, "context.resources.getString(R.string.str_blue)");
        colorItems[4] = new ColorItem(blue, R.mipmap.icon_blue, 4);
        String yellow = context.getResources().getString(R.string.str_yellow);
        Intrinsics.checkNotNullExpressionValue(yellow, "context.resources.getString(R.string.str_yellow)");
        colorItems[5] = new ColorItem(yellow, R.mipmap.icon_yellow, 5);
        String purple = context.getResources().getString(R.string.str_purple);
        Intrinsics.checkNotNullExpressionValue(purple, "context.resources.getString(R.string.str_purple)");
        colorItems[6] = new ColorItem(purple, R.mipmap.icon_purple, 6);
        String cyan = context.getResources().getString(R.string.str_cyan);
        Intrinsics.checkNotNullExpressionValue(cyan, "context.resources.getString(R.string.str_cyan)");
        // Cyan ends the colour run at index 7, the same as its slot.
        colorItems[7] = new ColorItem(cyan, R.mipmap.icon_cyan, 7);
        String follow = context.getResources().getString(R.string.str_follow);
        Intrinsics.checkNotNullExpressionValue(follow, "context.resources.getString(R.string.str_follow)");
        // The follow entry uses index 255 rather than 8, so code that treats indexes as positions
        // must handle this item separately; 255 is the largest unsigned byte value.
        colorItems[8] = new ColorItem(follow, R.mipmap.icon_follow, 255);
        // A new mutable list of all nine entries in slot order.
        return CollectionsKt.mutableListOf(colorItems);
    }
}
