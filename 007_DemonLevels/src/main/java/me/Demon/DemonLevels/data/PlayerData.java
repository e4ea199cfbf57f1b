/*
 * Keeps one player's level, current exp and total exp in memory, backed by a YAML file named after
 * the uuid in the plugin's PlayerData folder. The constructor first runs createPlayerData, which
 * either loads the existing file or creates one seeded from the main config's levelstats section
 * (keyed by player name) or from defaults, and only then reads the three values. Exp values are
 * written as strings so BigInteger amounts survive the round trip. Setters change memory only;
 * nothing reaches disk until savePlayerData is called.
 */
package me.Demon.DemonLevels.data;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.UUID;

import me.Demon.DemonLevels.Main;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerData {

    private String uuid;
    private int level;
    private BigInteger exp;
    private BigInteger totalExp;
    private File file;
    private FileConfiguration fileConfiguration;

    public PlayerData(String uuid) {
        this.uuid = uuid;
        createPlayerData();
        // fileConfiguration is set by createPlayerData on the line above, so this order cannot be
        // swapped.
        level = fileConfiguration.getInt("level");
        String expString = fileConfiguration.getString("exp");
        // A missing key gives a null string here, and the BigInteger constructor throws on null.
        exp = new BigInteger(expString);
        String totalExpString = fileConfiguration.getString("totalExp");
        totalExp = new BigInteger(totalExpString);
    }

    public String getUuid() {
        return uuid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public BigInteger getExp() {
        return exp;
    }

    public void setExp(BigInteger exp) {
        this.exp = exp;
    }

    public BigInteger getTotalExp() {
        return totalExp;
    }

    public void setTotalExp(BigInteger totalExp) {
        this.totalExp = totalExp;
    }

    /**
     * Copies the in-memory fields into the loaded configuration and then writes the whole file.
     */
    public void savePlayerData() {
        FileConfiguration yml = this.fileConfiguration;
        yml.set("level" , level);
        yml.set("exp" , exp.toString());
        yml.set("totalExp" , totalExp.toString());
        saveFile();

        System.out.println("[调试 - 等级保存] level = " + level + " exp = " + exp + " totalExp = " + totalExp);
    }

    /**
     * An IOException is only printed, so callers cannot tell that the save failed.
     */
    public void saveFile() {
        try {
            this.fileConfiguration.save(this.file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new file is filled and saved at once, while an existing file is loaded as it stands with
     * no key checks.
     */
    public void createPlayerData() {
        File file = new File(Main.plugin.getDataFolder() + "/PlayerData" , uuid + ".yml");
        if ( ! file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Loading the just-created empty file gives an empty configuration that is filled
            // below.
            FileConfiguration yml = YamlConfiguration.loadConfiguration(file);
            yml.set("uuid" , uuid);

            // UUID.fromString throws IllegalArgumentException if the stored string is not in UUID
            // form.
            UUID uuid1 = UUID.fromString(uuid);
            // getPlayer returns null when the player is offline, which sends creation to the
            // default branch below.
            Player player = Bukkit.getPlayer(uuid1);
            if (player != null) {
                System.out.println("[调试 - UUID检测] uuid: " + uuid + "  name: " + player.getName());
                yml.set("name" , player.getName());

                FileConfiguration config = Main.plugin.getConfig();
                String statsPath = "levelstats." + player.getName() + ".";
                // getInt gives 0 for a missing path, so a name with no levelstats entry takes the
                // default branch; for example, levelstats.Steve.level = 12 copies level 12 into
                // the new file.
                if (config.getInt(statsPath + "level") >= 1) {
                    int dlevel = config.getInt(statsPath + "level");
                    int exp = config.getInt(statsPath + "exp");
                    // Total exp is read as a string so values beyond int range carry over; a
                    // missing totalExp throws here.
                    BigInteger totalExp = new BigInteger(config.getString(statsPath + "totalExp"));
                    yml.set("level" , dlevel);
                    yml.set("exp" , exp);
                    yml.set("totalExp" , totalExp.toString());
                    System.out.println("[日志 - 等级] 玩家 " + player.getName() + " 已创建数据档案." + "#" + config.getInt(statsPath + "level") +
                            " - " + totalExp.toString());
                }else {
                    yml.set("level" , 1);
                    yml.set("exp" , 0);
                    // Defaults are level 1, exp 0 and total exp 1.
                    yml.set("totalExp" , 1);

                    System.out.println("[日志 - 等级] 玩家 " + player.getName() + " 等级低于1级,已创建默认数据档案." + "#" + config.getInt(statsPath + "level") +
                            " - " + config.getInt(statsPath + "totalExp"));
                }
            }else {
                System.out.println("[调试 - UUID检测] uuid: " + uuid + "  name: 检测失败");
                yml.set("level" , 1);
                yml.set("exp" , 0);
                yml.set("totalExp" , 1);
            }
            // Both fields must be set before saveFile, which writes this.fileConfiguration to
            // this.file.
            this.file = file;
            this.fileConfiguration = yml;
            saveFile();
        }else {
            FileConfiguration yml = YamlConfiguration.loadConfiguration(file);
            this.file = file;
            this.fileConfiguration = yml;
        }
    }



}
