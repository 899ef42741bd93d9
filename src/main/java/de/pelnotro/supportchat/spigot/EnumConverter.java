package de.pelnotro.supportchat.spigot;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;

/**
 * At some versions, there have been a change of naming (from normal to enum),
 * so that there how to do it in order to get an environment where you can you
 * every server-version. *
 */
public class EnumConverter {

	/***** RED WOOL *****/
	public ItemStack material_red_wool() {
	    // On 1.13 and 1.14 the WOOL material with data values no longer exists, so other items are
	    // used.
	    if(SupportChat.getServerVersion() == ServerVersion.v1_13 || SupportChat.getServerVersion() == ServerVersion.v1_14)
	         return new ItemStack(Material.PAPER);
		// WOOL is looked up by name because newer Material enums lack it. Data value 14 selects
		// red.
		return new ItemStack(Material.valueOf("WOOL"), 1, (short) 14);
	}

	/***** LIME WOOL *****/
	public ItemStack material_lime_wool() {
	    if(SupportChat.getServerVersion() == ServerVersion.v1_13 || SupportChat.getServerVersion() == ServerVersion.v1_14)
	        return new ItemStack(Material.ANVIL);
		return new ItemStack(Material.valueOf("WOOL"), 1, (short) 5);
	}

	/***** ORANGE WOOL *****/
	public ItemStack material_orange_wool() {
	    if(SupportChat.getServerVersion() == ServerVersion.v1_13 || SupportChat.getServerVersion() == ServerVersion.v1_14)
	        return new ItemStack(Material.MAP);
		return new ItemStack(Material.valueOf("WOOL"), 1, (short) 1);
	}

	/***** BARRIER *****/
	public ItemStack material_barrier() {
		return new ItemStack(Material.BARRIER);
	}

	/***** COMPASS *****/
	public ItemStack material_compass() {
		return new ItemStack(Material.COMPASS);
	}

	/***** CONVERSATION END SOUND *****/
	public Sound conversation_end() {
		// Sounds are resolved by name because 1.8 uses short names that newer enums lack. valueOf
		// throws if the name is absent.
		if (SupportChat.getServerVersion() == ServerVersion.v1_8) {
			return Sound.valueOf("ANVIL_BREAK");
		} else {
			// Any version other than 1.8 gets the modern name.
			return Sound.valueOf("BLOCK_ANVIL_BREAK");
		}
	}

	/***** OPEN INVENTORY SOUND *****/
	public Sound open_requests_inventory() {
		if (SupportChat.getServerVersion() == ServerVersion.v1_8) {
			return Sound.valueOf("ORB_PICKUP");
		} else {
			return Sound.valueOf("ENTITY_EXPERIENCE_ORB_PICKUP");
		}
	}

	/***** NEW REQUEST SOUND *****/
	public Sound new_request() {
		if (SupportChat.getServerVersion() == ServerVersion.v1_8) {
			return Sound.valueOf("ITEM_PICKUP");
		} else {
			return Sound.valueOf("ENTITY_ITEM_PICKUP");
		}
	}

	/***** NOW IN CONVERSATION SOUND *****/
	public Sound now_in_conversation() {
		if (SupportChat.getServerVersion() == ServerVersion.v1_8) {
			return Sound.valueOf("LEVEL_UP");
		} else {
			return Sound.valueOf("ENTITY_PLAYER_LEVELUP");
		}
	}

	/***** INVENTORY OPEN SOUND *****/
	public Sound inventory_open() {
		return this.open_requests_inventory();
	}

	/***** JOINING QUEUE SOUND *****/
	public Sound joining_queue() {
		return this.now_in_conversation();
	}

	/***** LOGIN SOUND *****/
	public Sound login() {
		// 1.13 and 1.14 renamed the pressure plate sound, so three names are needed here.
		if (SupportChat.getServerVersion() == ServerVersion.v1_8) {
			return Sound.valueOf("WOOD_CLICK");
		} else if(SupportChat.getServerVersion() == ServerVersion.v1_13 || SupportChat.getServerVersion() == ServerVersion.v1_14) {
            return Sound.valueOf("BLOCK_WOODEN_PRESSURE_PLATE_CLICK_ON");
        } else {
			return Sound.valueOf("BLOCK_WOOD_PRESSUREPLATE_CLICK_ON");
		}
	}

	/***** LOGOUT SOUND *****/
	public Sound logout() {
		return this.login();
	}

	/***** OTHER-SUPPORTER-LOGIN SOUND *****/
	public Sound other_login() {
		if (SupportChat.getServerVersion() == ServerVersion.v1_8) {
			return Sound.valueOf("CLICK");
		} else {
			return Sound.valueOf("UI_BUTTON_CLICK");
		}
	}

	/***** OTHER-SUPPORTER-LOGOUT SOUND *****/
	public Sound other_logout() {
		return this.other_login();
	}

}
