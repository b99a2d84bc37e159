/*
 * Integration tests that start the stubbed proxy on the target folder, drive it with ping, login
 * and command lines through Proxy.run, and compare the returned text. The expected strings follow
 * from the bundled default config.yml.
 */
package fr.Solsatro.Leydsin.CustomBungee;

import static org.junit.Assert.assertEquals;
import static proxy.Proxy.run;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import proxy.Proxy;

public class CustomBungeeIT{
	static File config = new File("target/CustomBungee/config.yml");

	@BeforeClass
	public static void start() {
		// Deleting the file makes load copy the bundled default, which the expected ping, login
		// and reload answers depend on.
		config.delete();
		Proxy.start(new File("target"));
	}

	@Test
	public void unlistedClientSeesVersionNameAndIsKicked() {
		assertEquals("\u00a7cUse 1.8 999 \u00a7f\u00a7cWrong version", run("ping 767"));
		assertEquals("\u00a7f\u00a7cUse 1.8", run("login 767"));
	}

	@Test
	public void listedClientSeesAllowedDescriptionAndLogsIn() {
		assertEquals("BungeeCord 767 \u00a7f\u00a7aWelcome", run("ping 47"));
		assertEquals("Logged in", run("login 47"));
	}

	@Test
	public void reloadReadsConfigAndReplacesListenerAndCommand() throws Exception {
		Files.write(config.toPath(), "PING:\n  VERSIONS: []\n  NAME: x\n  KICK: x\nCOMMAND:\n  NAME: newreload\n  SUCCESS: ''\n".getBytes());
		assertEquals("\u00a7aReloaded", run("cbreload"));
		assertEquals("BungeeCord 767 \u00a7f\u00a7fA Minecraft Server", run("ping 767"));
		assertEquals("Unknown command", run("custombungeereload"));
		config.delete();
		// The command registered from the edited file stays active after the file is deleted, and
		// its empty SUCCESS text yields an empty answer.
		assertEquals("", run("newreload"));
	}
}
