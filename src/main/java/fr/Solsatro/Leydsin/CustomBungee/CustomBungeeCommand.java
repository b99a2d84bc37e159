/*
 * Registers a proxy command whose name, permission and aliases come from the given configuration.
 * Running it calls Main's load, then sends the configured SUCCESS text to the sender, with &
 * colour codes translated.
 */
package fr.Solsatro.Leydsin.CustomBungee;

import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;

public class CustomBungeeCommand extends Command{
	private String success;
	public CustomBungeeCommand(Configuration config) {
		super(config.getString("NAME", "custombungeereload"), config.getString("PERMISSION", "bungee.admin"), toArray(config.getStringList("ALIASES")));
		this.success = ChatColor.translateAlternateColorCodes('&', config.getString("SUCCESS"));
	}
	
	private static String[] toArray(List<String> list) {
		// A missing or empty ALIASES list yields an empty array, so the command gets no aliases.
		if(list == null || list.isEmpty()) return new String[0];
		String[] result = new String[list.size()];
		for(int i = 0; i < list.size(); i++) {
			result[i] = list.get(i);
		}
		return result;
	}
	@Override
	public void execute(CommandSender sender, String[] args) {
		Main.getInstance().load();
		if(success != null && !success.isEmpty()) sender.sendMessage(success);		
	}

}
