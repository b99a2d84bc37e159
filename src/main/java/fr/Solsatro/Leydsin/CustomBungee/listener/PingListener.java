/*
 * Filters clients by protocol version on a proxy, using settings read once from the configuration.
 * Pings from versions outside VERSIONS show DESCRIPTION (or, failing that, ALLOWED_DESCRIPTION)
 * and get their version entry rewritten. Other pings only get ALLOWED_DESCRIPTION. Logins from
 * those same outside versions are cancelled with the KICK text.
 */
package fr.Solsatro.Leydsin.CustomBungee.listener;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.PreLoginEvent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class PingListener implements Listener{
	List<Integer> allowedVersion = new ArrayList<>();
	String name,description,allowedDescription,kick;
	public PingListener(Configuration config) {
		allowedVersion = config.getIntList("VERSIONS");
		// An empty list is stored as null, which both handlers treat as every version being
		// allowed.
		if(allowedVersion != null && allowedVersion.isEmpty()) allowedVersion = null;

		name = ChatColor.translateAlternateColorCodes('&', config.getString("NAME"));
		kick = ChatColor.translateAlternateColorCodes('&', config.getString("KICK"));

		description = config.getString("DESCRIPTION");
		if(description != null && !description.isEmpty()) description = ChatColor.translateAlternateColorCodes('&', description);
		else description = null;

		allowedDescription = config.getString("ALLOWED_DESCRIPTION");
		if(allowedDescription != null && !allowedDescription.isEmpty()) allowedDescription = ChatColor.translateAlternateColorCodes('&', allowedDescription);
		else allowedDescription = null;
	}
	/**
	 * HIGHEST priority makes this handler run after lower-priority listeners and
	 * its changes to the ping response win.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onPing(ProxyPingEvent event) {
		// Example: with VERSIONS [47, 340], a client on 340 goes to the else branch, while one on
		// 5 gets the rejected response.
		if(allowedVersion != null && !allowedVersion.contains(event.getConnection().getVersion())) {
			ServerPing ping = event.getResponse();
			ServerPing.Protocol version = ping.getVersion();

			if(description != null) ping.setDescription(description);
			else if(allowedDescription != null) ping.setDescription(allowedDescription);

			// A response without a version entry is passed back with its version still null.
			if(version != null) {
				version.setName(name);
				version.setProtocol(999);
			}

			ping.setVersion(version);
			event.setResponse(ping);
		}else if(allowedDescription != null) {
			ServerPing ping = event.getResponse();
			ping.setDescription(allowedDescription);
			event.setResponse(ping);
		}
	}

	@EventHandler
	public void onPreLogin(PreLoginEvent event) {
		if(allowedVersion != null && !allowedVersion.contains(event.getConnection().getVersion())) {
			event.setCancelled(true);
			event.setCancelReason(kick);
		}
	}
}
