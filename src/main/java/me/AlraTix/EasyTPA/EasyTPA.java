/*
 * Runs a Bukkit plugin that handles player teleport requests through one command dispatcher. /tpa
 * and /tpahere record a pending request in a map from the receiving player to the sender, and
 * /tpahere also marks the receiver in a set. /tpaccept reads that marker to choose who moves and
 * then clears the request, while /tpdeny only clears it. Each reply is read from the config at
 * send time, with & colour codes translated and %name replaced, so a reload changes the text at
 * once.
 */
package me.AlraTix.EasyTPA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyTPA extends JavaPlugin{
	EasyTPA plugin;
	FileConfiguration config;
	File cfile;
	String MSG = "";
	//CONFIG
	public void onEnable(){
		// copyDefaults plus saveConfig writes any keys missing from the data-folder config.yml
		// using the config bundled with the plugin, so the message keys read later are present.
		this.config = getConfig();
		this.config.options().copyDefaults(true);
		saveConfig();
		
		cfile = new File(getDataFolder(),"config.yml");

	}
	/**
	 * Maps each receiver to the player who last asked them, so each receiver has at most one
	 * pending request and a newer one replaces the older sender. A handled request is left as a
	 * null value rather than removed.
	 */
	HashMap<Player, Player> tpa = new HashMap<>();
	/** Receivers whose pending request came from /tpahere. */
	HashSet<Player> tpahere = new HashSet<>();
	ArrayList<Player> duration = new ArrayList<>();
	ArrayList<Player> tpdelay = new ArrayList<>();
	/**
	 * Console replies go straight to the server console sender, since these branches only run when
	 * the sender is not a player.
	 */
	private ConsoleCommandSender console = Bukkit.getConsoleSender();
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		
		// Every later branch relies on p and player being non-null once the isPlayer guard has
		// passed; both refer to the same sender.
		boolean isPlayer = false;
		Player p = null;
		if (sender instanceof Player) {
			p = (Player) sender;
			isPlayer = true;
		}
		Player player = p;
		
		
		//COMMANDS
		if(cmd.getName().equalsIgnoreCase("easytpa") || cmd.getName().equalsIgnoreCase("etpa")){
			// The guard comes first because the help output and the reload reply are sent through
			// p.
			if(!isPlayer){
				console.sendMessage(ChatColor.RED + "You can't use that command in console.");
				
				return true;
			}
			// An empty argument list and the help argument print the same menu.
			if(args.length == 0){
				p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "*]----------[* " + ChatColor.RESET + "" + ChatColor.GREEN + "" + ChatColor.BOLD + " EasyTPA " + "" + ChatColor.GREEN + "" + ChatColor.BOLD + "Help " + "" + ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "*]----------[*" + ChatColor.RESET + "");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "/easytpa " + ChatColor.GRAY + "- shows the EasyTPA help menu");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "/easytpa help " + ChatColor.GRAY + "- shows the EasyTPA help menu");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "/tpa " + ChatColor.GRAY + "- sends a teleport request to a player");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "/tpaccept " + ChatColor.GRAY + "- accept a tpa request");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "/tpdeny " + ChatColor.GRAY + "- deny a tpa request");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "/tpahere " + ChatColor.GRAY + "- request a player to teleport to you");
				p.sendMessage("");
				p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "------------------------------");
				p.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Plugin developed by: SampleDev");
				p.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Plugin published by: SamplePublisher");
				p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "------------------------------");
				
				
				return true;
			}
			if(args[0].equalsIgnoreCase("help")){
				p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "*]----------[* " + ChatColor.RESET + "" + ChatColor.GREEN + "" + ChatColor.BOLD + " EasyTPA " + "" + ChatColor.GREEN + "" + ChatColor.BOLD + "Help " + "" + ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "*]----------[*" + ChatColor.RESET + "");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "/easytpa " + ChatColor.GRAY + "- shows the EasyTPA help menu");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "/easytpa help " + ChatColor.GRAY + "- shows the EasyTPA help menu");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "/tpa " + ChatColor.GRAY + "- sends a teleport request to a player");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "/tpaccept " + ChatColor.GRAY + "- accept a tpa request");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "/tpdeny " + ChatColor.GRAY + "- deny a tpa request");
				p.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "/tpahere " + ChatColor.GRAY + "- request a player to teleport to you");
				p.sendMessage("");
				p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "------------------------------");
				p.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Plugin developed by: SampleDev");
				p.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Plugin published by: SamplePublisher");
				p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "------------------------------");
				
				return true;
			}
			if(args[0].equalsIgnoreCase("reload")){
				this.reloadConfig();
				// reloadConfig re-reads the file from disk, so the getConfig call right after it
				// already returns the new Reload text.
				String Reload = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Reload"));
        		p.sendMessage(Reload);
				return true;
			}
		}
		if(cmd.getName().equalsIgnoreCase("tpa")){
			if(!isPlayer){
				console.sendMessage(ChatColor.RED + "You can't use that command in console.");
				return true;
			}
			// Each command checks its own permission node before touching the request map.
			if(!p.hasPermission("tpa.use")){
				String NoPerm = ChatColor.translateAlternateColorCodes('&', getConfig().getString("NoPerm"));
        		p.sendMessage(NoPerm);
				return true;
			}
			if(args.length == 0){
				String TPAUsage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("TPAUsage"));
        		p.sendMessage(TPAUsage);
				return true;
			}
			// An offline or unknown name stops here with the NotOnline message, so the map only
			// ever receives players who were found.
			Player p2 = Bukkit.getPlayer(args[0]);
    		if(p2 == null){
    			String NotOnline = ChatColor.translateAlternateColorCodes('&', getConfig().getString("NotOnline"));
        		p.sendMessage(NotOnline);
    			return true;
    		}
			Player target = player.getServer().getPlayer(args[0]);
	        if (target != null) {
	            // Overwrites any earlier pending sender for this receiver, as in the example where
	            // A asks C and then B asks C: only B remains.
	            tpa.put(target, player);
	            // Clears a /tpahere marker left for this receiver, so a later /tpaccept moves the
	            // /tpa sender rather than the receiver.
	            tpahere.remove(target);
	        	
	            // The receiver is told who asked, and %name becomes the sender's name; the sender
	            // gets the matching confirmation below.
	            target.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("OtherPlayerTPA").replace("%name", player.getName())));
	            
	            
	            player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("PlayerTPA").replace("%name", target.getName())));
	            
	               
	        	}
		}
		if(cmd.getName().equalsIgnoreCase("tpaccept")){
			if(!isPlayer){
				console.sendMessage(ChatColor.RED + "You can't use that command in console.");
				return true;
			}
			if(!p.hasPermission("tpaccept.use")){
				String NoPerm = ChatColor.translateAlternateColorCodes('&', getConfig().getString("NoPerm"));
        		p.sendMessage(NoPerm);
				return true;
			}
			// get returns null both when this player was never asked and when an earlier request
			// was already accepted or denied, so both cases get NoTPACCEPT.
			if (tpa.get(player) != null) {
                
                
                // The accepting player is told first, then the original sender is told through the
                // map value.
                String OtherPlayerTPACCEPT = ChatColor.translateAlternateColorCodes('&', getConfig().getString("OtherPlayerTPACCEPT"));
                player.sendMessage(OtherPlayerTPACCEPT);
                
                
                String PlayerTPACCEPT = ChatColor.translateAlternateColorCodes('&', getConfig().getString("PlayerTPACCEPT"));
                tpa.get(player).sendMessage(PlayerTPACCEPT);
                
                
                // The value is the sender and the key is the accepting player. A /tpa sender is
                // moved to the accepter; for a /tpahere the accepter is moved to the sender. This
                // runs after both messages and before the entry is cleared.
                if (tpahere.remove(player)) {
                    player.teleport(tpa.get(player));
                } else {
                    tpa.get(player).teleport(player);
                }
                // The marker was already removed by the check above, so this null value leaves the
                // receiver with no pending request of either kind.
                tpa.put(player, null);

                return true;
            } else {
                String NoTPACCEPT = ChatColor.translateAlternateColorCodes('&', getConfig().getString("NoTPACCEPT"));
        		p.sendMessage(NoTPACCEPT);
                return true;
            }
		}
		if(cmd.getName().equalsIgnoreCase("tpdeny")){
			if(!isPlayer){
				console.sendMessage(ChatColor.RED + "You can't use that command in console.");
				return true;
			}
			if(!p.hasPermission("tpdeny.use")){
				String NoPerm = ChatColor.translateAlternateColorCodes('&', getConfig().getString("NoPerm"));
        		p.sendMessage(NoPerm);
				return true;
			}
			// Only the receiver can deny, since the map is keyed by receiver and a sender has no
			// entry of their own.
			if (tpa.get(player) != null) {
                
                
                String OtherPlayerTPDENY = ChatColor.translateAlternateColorCodes('&', getConfig().getString("OtherPlayerTPDENY"));
                player.sendMessage(OtherPlayerTPDENY);
                
                String PlayerTPDENY = ChatColor.translateAlternateColorCodes('&', getConfig().getString("PlayerTPDENY"));
                tpa.get(player).sendMessage(PlayerTPDENY);
                
                // Denying clears only the map value. A /tpahere marker left in the set does no
                // harm, because the next /tpa removes it and the next /tpahere sets it again.
                tpa.put(player, null);

                return true;
            } else {
                String NoTPDENY = ChatColor.translateAlternateColorCodes('&', getConfig().getString("NoTPDENY"));
        		p.sendMessage(NoTPDENY);
                return true;
            }
		}
		if(cmd.getName().equalsIgnoreCase("tpahere")){
			if(!isPlayer){
				console.sendMessage(ChatColor.RED + "You can't use that command in console.");
				return true;
			}
			if(!p.hasPermission("tpahere.use")){
				String NoPerm = ChatColor.translateAlternateColorCodes('&', getConfig().getString("NoPerm"));
        		p.sendMessage(NoPerm);
				return true;
			}
			if(args.length == 0){
				// Without a name argument there is no one to request, so only the usage text is
				// sent.
				String TPAHereUsage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("TPAHereUsage"));
        		p.sendMessage(TPAHereUsage);
				return true;
			}
			Player p2 = Bukkit.getPlayer(args[0]);
    		if(p2 == null){
    			String NotOnline = ChatColor.translateAlternateColorCodes('&', getConfig().getString("NotOnline"));
        		p.sendMessage(NotOnline);
    			return true;
    		}
			Player target = player.getServer().getPlayer(args[0]);
	        if (target != null) {
	            // The entry is stored receiver-to-sender as for /tpa, and marked as a /tpahere so
	            // that /tpaccept moves the receiver to the sender.
	            tpa.put(target, player);
	            tpahere.add(target);
	        	
	            // The receiver is sent the /tpahere wording, while the sender's confirmation below
	            // reuses the PlayerTPA key used by /tpa.
	            target.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("OtherPlayerTPAHere").replace("%name", player.getName())));
	            
	            
	            player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("PlayerTPA").replace("%name", target.getName())));
	            return true;
	        }
	        p.teleport(target);
		}
		
		// Returning true for every path, including unmatched subcommands, means Bukkit never
		// prints the usage line from plugin.yml.
		return true;
	}

}
