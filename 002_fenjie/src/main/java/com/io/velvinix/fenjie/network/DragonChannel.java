/*
 * Handles DragonCore custom packets on the "demonfenjie" channel: a "startResolve" entry resolves
 * the items in the top inventory of the player's open resolve GUI, and each data entry of the
 * packet is printed to standard output.
 */
package com.io.velvinix.fenjie.network;

import com.io.velvinix.fenjie.DemonFenJie;
import com.io.velvinix.fenjie.listener.ClickInventory;

import eos.moe.dragoncore.api.gui.event.CustomPacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.InventoryView;

public class DragonChannel implements Listener {

	@EventHandler
	public void message(CustomPacketEvent e) {

		if (!"demonfenjie".equals(e.getIdentifier())) return;
		Player player = e.getPlayer();
		if (e.getData().contains("startResolve")) {
			InventoryView openInventory = player.getOpenInventory();
			if (openInventory == null) return;
			String title = openInventory.getTitle();
			// The title match ignores case, so a view whose title differs only in letter case
			// still triggers resolving.
			if (DemonFenJie.getResolveManage().getResolveGuiTitle().equalsIgnoreCase(title))
				ClickInventory.resolveItems(player,openInventory.getTopInventory());
		}
		if (e.getData().contains("completeResolve")) {

		}


		for (String key : e.getData()) {
			System.out.println("key: " + key);
		}
	}
}
