// Stand-in of the Bukkit 1.12 API: a living entity (here only players are).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface LivingEntity extends CommandSender {
}
