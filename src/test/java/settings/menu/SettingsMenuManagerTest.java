package settings.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.context.AppContext2;

import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.taobao.qui.component.menuitem.CoMenuItemListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The settings services file their menus here: the menu's title resource is its group and its
 * description resource its place in the group; the "Me" and debug screens build their rows from
 * a group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsMenuManagerTest {

    private SettingsMenuManager manager;

    @Before
    public void setUp() {
        AppContext2.application = RuntimeEnvironment.getApplication();
        manager = new SettingsMenuManager();
    }

    @After
    public void tearDown() {
        AppContext2.application = null;
    }

    private static SettingsMenu menu(int group, String title) {
        return new SettingsMenu.SettingsMenuBuilder().setTitleRes(group).setTitle(title).build();
    }

    @Test
    public void menusArePlacedByTheirIndexWithinTheirGroup() {
        SettingsMenu account = menu(1, "account");
        SettingsMenu general = menu(1, "general");
        SettingsMenu other = menu(2, "other");
        manager.setMenuIndex(general, 5);
        manager.setMenuIndex(account, 1);
        manager.putMenu(other);

        // A position past the end appends; a position inside the list replaces that entry.
        assertSame(general, manager.getMenu(1, 0));
        assertSame(account, manager.getMenu(1, 1));
        assertNull(manager.getMenu(1, 2));
        assertSame(other, manager.getMenu(2, 0));

        SettingsMenu replacement = menu(1, "replacement");
        manager.setMenuIndex(replacement, 0);
        assertSame(replacement, manager.getMenu(1, 0));
        assertEquals(0, replacement.getDescriptionRes());

        manager.removeMenu(replacement);
        assertSame(account, manager.getMenu(1, 0));
        manager.removeMenuType(1);
        assertNull(manager.getMenu(1, 0));
        assertNull(manager.buildMenuItems(1, 1));
    }

    @Test
    public void movingAFiledMenuShiftsTheOthersInsteadOfReplacingOne() {
        SettingsMenu account = menu(1, "account");
        SettingsMenu general = menu(1, "general");
        manager.putMenu(account);
        manager.setMenuIndex(general, 1);
        manager.setMenuIndex(general, 0);

        assertSame(general, manager.getMenu(1, 0));
        assertSame(account, manager.getMenu(1, 1));
        assertNull(manager.getMenu(1, 2));
    }

    @Test
    public void rowsCarryTheMenusTextIconsAndRedDot() {
        Drawable icon = new ColorDrawable();
        Drawable extraIcon = new ColorDrawable();
        SettingsMenu plain = new SettingsMenu.SettingsMenuBuilder().setTitleRes(3).setTitle("Facebook")
                .setDescription("linked page").setIcon(icon).setExtraIcon(extraIcon).setSummary("My shop").build();
        SettingsMenu flagged = new SettingsMenu.SettingsMenuBuilder().setTitleRes(3).setTitle("Messages")
                .setDescriptionRes(1).setIcon(icon).setChecked(true).build();
        manager.putMenu(plain);
        manager.putMenu(flagged);
        manager.prependMenu(plain);

        List<CoMenuItemListView.SettingsItem> rows = manager.buildMenuItems(3, 1);
        assertEquals(2, rows.size());
        CoMenuItemListView.SettingsItem first = rows.get(0);
        assertEquals(1, first.getType());
        assertEquals("Facebook", first.getText());
        assertEquals("linked page", first.getSubText());
        assertSame(icon, first.getIconDrawable());
        assertSame(extraIcon, first.getRightImageDrawable());
        assertTrue(first.isShowRightImage());
        assertEquals("My shop", first.getRightText());

        // A checked menu shows the red dot in place of its own icon.
        CoMenuItemListView.SettingsItem second = rows.get(1);
        assertNotNull(second.getIconDrawable());
        assertFalse(second.getIconDrawable() == icon);
        assertFalse(second.isShowRightImage());
    }
}
