/*
 * Checks that a login reply read before any LoginListener is added still reaches that listener
 * once start is called. A loopback server socket plays the zone: it reads the login line and
 * answers LOGINOK. The test then adds a proxy listener that records each call as its method name
 * and arguments.
 */
package solsavio.net;

import static solsavio.ChatHarness.waitFor;

import solsavio.logger.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SolsavioConnectionTest {

	@Test
	public void aLoginReplyThatCameBeforeTheListenersStillReachesThem() throws Exception {
		// Port 0 lets the system pick a free port, and the loopback address keeps the socket on
		// this machine.
		ServerSocket serverSocket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		SolsavioConnection connection = new SolsavioConnection("localhost", serverSocket.getLocalPort(), "me", "pw", "Test", new Logger());
		Socket socket = serverSocket.accept();
		// Blocks until the client's login line arrives, so the reply is written after it.
		new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
		new PrintWriter(socket.getOutputStream(), true).println("LOGINOK:me");
		// The reply is on its way before the caller has added its listener.
		Thread.sleep(200);
		List<String> heard = Collections.synchronizedList(new ArrayList<String>());
		// The dynamic proxy implements every LoginListener method, so only the expected goodLogin
		// call with "me" needs naming.
		connection.addLoginListener((LoginListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { LoginListener.class },
				(proxy, method, args) -> heard.add(method.getName() + " " + Arrays.toString(args))));
		connection.start();
		waitFor(() -> heard.contains("goodLogin [me]"));
	}
}
