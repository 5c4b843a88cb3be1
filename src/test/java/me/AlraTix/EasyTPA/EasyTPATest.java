package me.AlraTix.EasyTPA;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Loads the plug-in from its plugin.yml into the stand-in server, and players type its commands. */
public class EasyTPATest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Every sender's messages and every teleport line land here through the PrintStream built in
	 * start.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;
	private Path config;

	@Before
	public void start() throws Exception {
		// Only Alice and Bob exist, so any other name, such as Carol, gets the not-online reply.
		server = new StandInServer(new PrintStream(output, true, "UTF-8"), "Alice", "Bob");
		// The plug-in must be compiled into target/classes first; its data folder becomes
		// plugins/EasyTPA below the temporary folder.
		server.load(new File("target/classes"), folder.getRoot());
		config = folder.getRoot().toPath().resolve("plugins/EasyTPA/config.yml");
	}

	/** Types each line and returns what they printed. */
	private String type(String... lines) {
		// Dropping earlier output lets the tests compare exact strings with assertEquals.
		output.reset();
		for (String line : lines) {
			server.type(line);
		}
		return new String(output.toByteArray(), UTF_8);
	}

	@Test
	public void enablingWritesEveryConfigKey() throws Exception {
		// No command is typed, so the file can exist only because enabling the plug-in in start
		// saved it.
		String written = new String(Files.readAllBytes(config), UTF_8);
		for (String key : ("Reload NoPerm TPAUsage TPAHereUsage NotOnline OtherPlayerTPA PlayerTPA OtherPlayerTPAHere"
				+ " OtherPlayerTPACCEPT PlayerTPACCEPT NoTPACCEPT OtherPlayerTPDENY PlayerTPDENY NoTPDENY").split(" ")) {
			// The key followed by ": " matches the block-style key: value lines the config save
			// writes.
			assertTrue(key, written.contains(key + ": "));
		}
	}

	@Test
	public void easytpaHelpAndAliasShowTheHelp() {
		// Covers no argument, a leading slash with help, and the etpa alias; type strips the slash
		// and maps the alias to easytpa.
		for (String line : new String[] { "Alice easytpa", "Alice /easytpa help", "Alice etpa" }) {
			String help = type(line);
			assertTrue(line, help.contains("[Alice] §b§l/tpahere §7- request a player to teleport to you\n"));
			assertTrue(line, help.contains(" EasyTPA §a§lHelp "));
		}
	}

	@Test
	public void reloadShowsTheEditedMessage() throws Exception {
		// The file now holds only this key, and the expected §6 shows the &6 code being translated
		// after reload.
		Files.write(config, "Reload: '&6Edited'\n".getBytes(UTF_8));
		assertEquals("[Alice] §6Edited\n", type("Alice easytpa reload"));
	}

	@Test
	public void tpaSendsBothMessagesWithTheNames() {
		// Bob, the receiver, is messaged before Alice, and that order is part of the exact match.
		assertEquals("[Bob] §eAlice §7wants to teleport to you. §a/tpaccept §7or §c/tpdeny\n"
				+ "[Alice] §7Teleport request sent to §eBob\n", type("Alice tpa Bob"));
	}

	@Test
	public void tpacceptMovesTheRequesterToTheAccepterOnce() {
		type("Alice tpa Bob");
		assertEquals("[Bob] §aTeleport request accepted.\n[Alice] §aYour teleport request was accepted.\n"
				+ "Alice teleported to Bob\n", type("Bob tpaccept"));
		// Alice now stands at Bob's starting spot.
		assertEquals("Bob", server.getPlayer("Alice").place);
		// A second accept finds nothing, so accepting clears the request.
		assertEquals("[Bob] §cYou have no pending teleport request.\n", type("Bob tpaccept"));
	}

	@Test
	public void tpdenyMovesNobodyAndEndsTheRequest() {
		type("Alice tpa Bob");
		assertEquals("[Bob] §cTeleport request denied.\n[Alice] §cYour teleport request was denied.\n", type("Bob tpdeny"));
		// Denying clears the request too, so a later accept has nothing to act on.
		assertEquals("[Bob] §cYou have no pending teleport request.\n", type("Bob tpaccept"));
		assertEquals("Alice", server.getPlayer("Alice").place);
	}

	@Test
	public void tpahereMovesTheReceiverToTheRequesterUntilATpaReplacesIt() {
		type("Alice tpahere Bob");
		assertEquals("[Bob] §aTeleport request accepted.\n[Alice] §aYour teleport request was accepted.\n"
				+ "Bob teleported to Alice\n", type("Bob tpaccept"));
		// A tpa sent after a tpahere to the same player replaces it, so the next accept moves
		// Alice rather than Bob.
		type("Alice tpahere Bob", "Alice tpa Bob");
		// endsWith skips the accept messages and checks only the teleport line.
		assertTrue(type("Bob tpaccept").endsWith("Alice teleported to Bob\n"));
	}

	@Test
	public void refusalsConsoleNoPermissionNoArgumentAndOffline() {
		assertEquals("[console] §cYou can't use that command in console.\n", type("console tpa Bob"));
		// Each player holds their own copy of the default permissions, so only Alice loses tpa.use
		// and Bob keeps it.
		server.getPlayer("Alice").permissions.remove("tpa.use");
		assertEquals("[Alice] §cYou do not have permission to do that.\n", type("Alice tpa Bob"));
		assertEquals("[Bob] §cUsage: /tpa <player>\n", type("Bob tpa"));
		assertEquals("[Bob] §cThat player is not online.\n", type("Bob tpahere Carol"));
	}
}
