// Stand-in of DemonTeam's DTeamAPI (also the plug-in DemonTeam): teams from plugins/DemonTeam/teams.yml.
package me.Demon.DemonTeam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class DTeamAPI extends JavaPlugin {

    /** The team whose owner or members hold the name, or null. Read on each call. */
    public static TeamData getPlayerTeam(String name) {
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File("plugins/DemonTeam/teams.yml"));
        for (String id : yml.getKeys(false)) {
            String owner = yml.getString(id + ".owner");
            List<String> members = new ArrayList<>(yml.getStringList(id + ".members"));
            if (owner != null && !members.contains(owner)) members.add(0, owner);
            if (members.stream().anyMatch(name::equalsIgnoreCase)) return new TeamData(owner, members, yml.getBoolean(id + ".expShare"));
        }
        return null;
    }

    public static boolean isPlayerExistTeam(String name) { return getPlayerTeam(name) != null; }
}
