/*
 * Simulates drawing n balls from an urn of red and green balls, where each draw is red with the
 * same probability, and shows the counts graphically, either as an applet or in a frame started
 * from main. init reads the ball counts and n from applet parameters, builds the drawing canvas
 * and a control panel that holds it. The panel writes n and flags on the canvas and asks for a
 * repaint. paint then performs the draws and renders into an offscreen image that later paints
 * reuse.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;


public class tirageurne extends Applet {
	static final long serialVersionUID = 180201L;
	controles C;
	dessin D;

	/**
	 * A missing or non-numeric parameter keeps defaut, and negative values are raised to 0.
	 */
	private int gparm(String nom,int defaut) {
		int r=defaut;
		try{r=Integer.parseInt(getParameter(nom));}
		catch(NumberFormatException | NullPointerException e){}
		return Math.max(r,0);
	}
	
	public void init() {
		int nr,nv,n;
		setLayout(new BorderLayout());
		nr=gparm("brouges",35);
		nv=gparm("bvertes",65);
		n=gparm("n",10);
		add(C=new controles(D=new dessin(nr,nv,n)),BorderLayout.NORTH);
		add(D,BorderLayout.CENTER);
	}
	public void destroy() {
		remove(D);remove(C);
	}
	public String getAppletInfo() {
		return "trar par a. Martin";
	}
	protected class dessin extends Canvas {
		static final long serialVersionUID = 180201L;
		int n,L,H,NTR,NTV,r,v;Image img;Graphics g;double p;boolean retrace,dercoulrouge,modeplus;Random rnd;
		public dessin(int nr,int nv,int nt) {
			NTR=nr;NTV=nv;
			// Probability of red for each draw, for example 35 red and 65 green give 0.35; with
			// both counts at 0 it is NaN, so every draw counts as green.
			p=1.0*NTR/(NTR+NTV);
			n=nt;rnd=new Random();retrace=true;
		}

		private void affiche(Graphics g,int n) {
			int i;
			for(i=0;i<n;i++)
				g.fillOval( (int)(rnd.nextDouble()*(L-220))+110,(int)(rnd.nextDouble()*(H-190))+60,7,7);
		}
		private void alea() {
			// dercoulrouge keeps the colour of the last draw for the ball shown below the urn.
			dercoulrouge=rnd.nextDouble() <= p;
			if(dercoulrouge) r++;else v++;
		}
		/**
		 * Skips the default background clear, since paint covers the whole area from the buffer.
		 */
		public void update(Graphics g) {
			paint(g);
		}
		public void paint(Graphics g2) {
			// The buffer is made once at the first paint's size, after which L and H become the
			// last pixel indices; later resizes keep the old buffer.
			if(img==null) {L=getSize().width;H=getSize().height;img=createImage(L,H);g=img.getGraphics();L--;H--;}
			if(retrace) {
				g.setColor(Color.white);g.fillRect(1,1,L,H);
				g.setColor(Color.blue);
				g.drawLine(L/2-20,H-100,L/2-20,H-120);g.drawLine(L/2-20,H-120,100,H-120);g.drawLine(100,H-120,100,50);g.drawLine(100,50,L-100,50);g.drawLine(L-100,50,L-100,H-120);
				g.drawLine(L-100,H-120,L/2+20,H-120);g.drawLine(L/2+20,H-120,L/2+20,H-100);
				g.drawLine(L/2-25,H-85,L/2-25,H-80);g.drawLine(L/2-25,H-80,L/2+25,H-80);g.drawLine(L/2+25,H-80,L/2+25,H-85);
				if(modeplus) {
					modeplus=false;
					// "+" adds to the kept counts one draw for each press since the last paint,
					// matching the n already incremented by the control.
					for(;r+v<n;) alea();
				} else {
					// Otherwise the counts restart from zero and all n draws are done again.
					for(r=v=0;r+v<n;) alea();
				}
				// When n is 0 no draw took place, so no ball is shown at the outlet.
				if(n>0) {if(dercoulrouge) g.setColor(Color.red);else g.setColor(Color.green);g.fillOval(L/2-1,H-87,7,7);}
				g.setColor(Color.red);affiche(g,NTR);g.drawString(Integer.toString(r)+" boule(s) rouge(s)",20,H-20);
				g.setColor(Color.green);affiche(g,NTV);g.drawString(Integer.toString(v)+" boule(s) verte(s)",L/2,H-20);
				// Later paints, such as after the window is uncovered, only copy the image without
				// drawing again.
				retrace=false;
			}
			g2.drawImage(img,0,0,this);
		}
	}

	protected class controles extends Panel implements ActionListener {
		static final long serialVersionUID = 180201L;
		TextField tn;Button ok,plus;dessin D;

		public controles(dessin D) {
			this.D=D;
			setLayout(new FlowLayout());
			setBackground(Color.lightGray);
			Font f=new Font("Arial",Font.PLAIN,10);Label L;
			add(L=new Label("n="));L.setBackground(Color.lightGray);L.setFont(f);
			add(tn=new TextField(Integer.toString(D.n),5));tn.setFont(f);
			add(ok=new Button("Ok"));ok.addActionListener(this);
			add(plus=new Button("+"));plus.addActionListener(this);
		}
	
		public void actionPerformed(ActionEvent e) {
			int n;
			if(e.getSource()==ok) {
				n=D.n;
				try{n=Integer.parseInt(tn.getText());}
				catch(NumberFormatException ne) {}
				// Negative or unparsable input keeps the old n, and the field is reset to show it.
				if(n>=0) D.n=n;
				tn.setText(Integer.toString(D.n));D.retrace=true;D.repaint();
			}
			else if(e.getSource()==plus) {
				// modeplus makes paint keep r and v and add only the one missing draw.
				tn.setText(Integer.toString(++D.n));D.modeplus=true;D.retrace=true;D.repaint();
			}
		}
	}

	public static void main(String[] args) {
		tirageurne ti=new tirageurne();
		ti.init();ti.start();
		Frame f=new Frame("tirageurne");
		f.addWindowListener(new fermer());
		f.add(ti);f.setSize(400,400);f.setVisible(true);
	}
	protected final static class fermer extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			// Closing the window ends the whole process.
			System.exit(0);
		}
	}
}
