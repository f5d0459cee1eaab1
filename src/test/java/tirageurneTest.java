/*
 * JUnit tests drive the applet class on the AWT event thread, with host parameters supplied or
 * left absent. A helper builds, starts and lays out each instance in an undisplayed frame, runs
 * one test body, and disposes the frame afterward. Paints go to an offscreen image, and button
 * clicks are sent straight to the control's listener. Each assertion reads the counters only after
 * a paint.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;
import org.junit.Test;

// Runs on the AWT thread, so that the repaints the controls ask for wait until a test is over.
public class tirageurneTest {
	/**
	 * With null params no stub is set, so the applet runs without a host. Otherwise a proxy stub
	 * answers getParameter from the map, giving null for a missing key, and returns null from
	 * every other method.
	 */
	private static void avec(Map<String,String> params,Consumer<tirageurne> body) throws Throwable {
		try {
			EventQueue.invokeAndWait(() -> {
				tirageurne t=new tirageurne();
				if(params!=null) t.setStub((AppletStub)Proxy.newProxyInstance(AppletStub.class.getClassLoader(),
					new Class<?>[]{AppletStub.class},(p,m,a) -> m.getName().equals("getParameter")?params.get(a[0]):null));
				t.init();t.start();
				Frame f=new Frame("tirageurne");
				// addNotify creates the peers without showing the window, and validate lays the
				// controls out.
				f.add(t);f.setSize(400,400);f.addNotify();f.validate();
				// The finally block disposes the frame even when an assertion in the body fails.
				try {body.accept(t);} finally {f.dispose();}
			});
		} catch(InvocationTargetException e) {
			// A failure inside the body is rethrown as itself, not wrapped in the invokeAndWait
			// exception.
			throw e.getCause();
		}
	}

	private static int[] peint(tirageurne t) {
		BufferedImage i=new BufferedImage(400,400,BufferedImage.TYPE_INT_RGB);
		// The pixels come back row by row, so two paints can be compared exactly.
		t.D.paint(i.getGraphics());
		return i.getRGB(0,0,400,400,null,0,400);
	}

	private static void clic(tirageurne t,Object source) {
		// The command string is empty, so only the source differs between these clicks.
		t.C.actionPerformed(new ActionEvent(source,ActionEvent.ACTION_PERFORMED,""));
	}

	@Test
	public void demarrageSansHote() throws Throwable {
		avec(null,t -> {
			assertEquals(35,t.D.NTR);assertEquals(65,t.D.NTV);assertEquals(10,t.D.n);
			assertEquals("10",t.C.tn.getText());
			int[] avant=peint(t);
			assertEquals(10,t.D.r+t.D.v);
			// A repaint by the system (window uncovered, restored) shows the same draw.
			assertArrayEquals(avant,peint(t));
		});
	}

	@Test
	public void parametresDeLHote() throws Throwable {
		// Negative brouges becomes 0, non-numeric bvertes and missing n keep their defaults.
		avec(Map.of("brouges","-5","bvertes","abc"),t -> {
			assertEquals(0,t.D.NTR);assertEquals(65,t.D.NTV);assertEquals(10,t.D.n);
			peint(t);
			assertEquals(0,t.D.r);assertEquals(10,t.D.v);
		});
	}

	@Test
	public void ok() throws Throwable {
		avec(null,t -> {
			t.C.tn.setText("25");clic(t,t.C.ok);
			assertEquals(25,t.D.n);
			peint(t);
			assertEquals(25,t.D.r+t.D.v);
			for(String mauvais:new String[]{"abc","-4"}) {
				t.C.tn.setText(mauvais);clic(t,t.C.ok);
				// Each bad entry leaves n at 25 and puts "25" back in the field.
				assertEquals(25,t.D.n);assertEquals("25",t.C.tn.getText());
			}
		});
	}

	@Test
	public void plus() throws Throwable {
		avec(null,t -> {
			// A seeded generator makes the draws repeatable from run to run.
			t.D.rnd=new Random(1);
			peint(t);
			int r=t.D.r,v=t.D.v;
			clic(t,t.C.plus);
			assertEquals("11",t.C.tn.getText());
			peint(t);
			// Counts only grow: one press takes the total from 10 to 11.
			assertTrue(t.D.r>=r && t.D.v>=v);
			assertEquals(11,t.D.r+t.D.v);
			// Two presses before the window repaints add two draws.
			clic(t,t.C.plus);clic(t,t.C.plus);
			peint(t);
			assertEquals(13,t.D.r+t.D.v);
		});
	}
}
