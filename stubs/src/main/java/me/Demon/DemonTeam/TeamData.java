// Stand-in of DemonTeam's TeamData: owner, members (owner first) and the exp sharing switch of one team.
package me.Demon.DemonTeam;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TeamData {
    private final String owner;
    private final List<String> members;
    private final boolean expButt;

    TeamData(String owner, List<String> members, boolean expButt) {
        this.owner = owner;
        this.members = members;
        this.expButt = expButt;
    }

    /** The owner when online, else null. */
    public Player getOwner_Player() { return owner == null ? null : Bukkit.getPlayer(owner); }
    public List<String> getMemberList() { return members; }
    public boolean isExpButt() { return expButt; }
}
