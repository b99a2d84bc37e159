// Stand-in for the BungeeCord proxy, which no registry serves.
package proxy;

import static org.mockito.Mockito.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.event.PreLoginEvent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.PluginManager;

public class Proxy{
	private static PluginManager manager;

	public static void start(File plugins) {
		ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
		when(proxy.getLogger()).thenReturn(Logger.getLogger("Proxy"));
		when(proxy.getPluginsFolder()).thenReturn(plugins);
		manager = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(manager);
		ProxyServer.setInstance(proxy);
		manager.detectPlugins(plugins);
		manager.loadPlugins();
		manager.enablePlugins();
	}

	public static String run(String line) {
		String[] words = line.split(" ");
		if(words[0].equals("ping")) {
			ServerPing ping = new ServerPing(new ServerPing.Protocol("BungeeCord", 767), null, "A Minecraft Server", (String) null);
			// The completion callback is empty and the result is read as soon as callEvent
			// returns, so changes a plugin makes after registering an intent are lost, unlike
			// BungeeCord, which waits for every intent first.
			ping = manager.callEvent(new ProxyPingEvent(client(words[1]), ping, (e, t) -> {})).getResponse();
			return ping.getVersion().getName() + " " + ping.getVersion().getProtocol() + " " + ping.getDescription();
		}
		if(words[0].equals("login")) {
			PreLoginEvent login = manager.callEvent(new PreLoginEvent(client(words[1]), (e, t) -> {}));
			return login.isCancelled() ? login.getCancelReason() : "Logged in";
		}
		CommandSender console = mock(CommandSender.class);
		when(console.hasPermission(anyString())).thenReturn(true);
		StringBuilder answer = new StringBuilder();
		doAnswer(call -> answer.append((String) call.getArgument(0))).when(console).sendMessage(anyString());
		return manager.dispatchCommand(console, line) ? answer.toString() : "Unknown command";
	}

	private static PendingConnection client(String version) {
		PendingConnection client = mock(PendingConnection.class);
		when(client.getVersion()).thenReturn(Integer.parseInt(version));
		return client;
	}

	public static void main(String[] args) throws Exception {
		start(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;) System.out.println(run(line));
	}
}
