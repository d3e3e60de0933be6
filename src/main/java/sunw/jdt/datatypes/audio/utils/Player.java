/*
 * Plays an audio attachment inside a small AWT panel and lets the user save it or ask for help.
 * The constructor builds the controls and then starts a background thread that opens the data
 * source's stream and wraps it in an AudioStreamPlayer, with this object passed as the observer.
 * status() reacts to MediaMessage flags: it records the clip length, updates the labels and
 * slider, and reopens the stream after an abort or the end of playback. The buttons set a shared
 * state field (STOP, PLAY or PAUSED) and forward play or stop to mediaPlayer only while connected
 * is true. Dialog title, frame and help listener are found by walking up the parent chain.
 */
package sunw.jdt.datatypes.audio.utils;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import sunw.jdt.mail.DtDataSource;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.comp.attachmentchooser.FileChooserDialog;
import sunw.jdt.mail.ui.AttachmentViewerDialog;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.ui.DialogEvent;
import sunw.jdt.util.ui.DialogListener;
import sunw.jdt.util.ui.HelpEvent;
import sunw.jdt.util.ui.HelpEventBroadcaster;
import sunw.jdt.util.ui.HelpListener;
import sunw.jdt.util.ui.ImageButton;
import sunw.jdt.util.ui.ImageTextButton;

public class Player extends Applet implements MediaObserver, Runnable,
						ActionListener, DialogListener {

  BarSlider			slider;
  Label				position, endLabel, status;
  ImageButton			playButton, stopButton, helpButton;
  ImageTextButton		quitButton, saveButton;
  MediaPlayer			mediaPlayer;
  int            		length;

  // Player states
  //
  int STOP = 0;
  int PLAY = 1;
  int PAUSED = 2;
  /**
   * Holds one of STOP, PLAY or PAUSED; a PLAY set before the stream is connected is acted on
   * later, when INIT arrives.
   */
  int state = STOP;

  /**
   * Set true only by the INIT message and cleared by ABORT, DONE, FAIL and abort(); it guards each
   * play or stop call on mediaPlayer.
   */
  boolean   connected = false;  // A connection to the data source has been
		 		// made
  Thread                        tracker;
  DtDataSource	 		dataSrc;
  DtDataType			dt;
  InputStream    		audioStream;
  Frame				frame;
  HelpListener			helpListener;

  public void init() {
  }

  /**
   * buildGUI must run before getNewPlayer, because run() calls updateLabel, which needs position
   * and slider to exist.
   */
  public Player(DtDataType dt, DtDataSource dataSrc) {
    this.dt = dt;
    this.dataSrc = dataSrc;

    helpListener = null;

    buildGUI();
    getNewPlayer();
  }

  private void buildGUI() {
    Panel statusPanel = new Panel();
    statusPanel.setLayout(new BorderLayout());
    setLayout(new BorderLayout());

    // Audio Event data panel
    //
    position = new Label("00:00");
    statusPanel.add("Center", position);
    // length is still 0 here, so the total reads 00:00 until INIT supplies the real length.
    endLabel = new Label(MailResource.getString("mailview.attachment.viewer.audio.tot", true) +
	                 secToTime(length), Label.RIGHT);
    statusPanel.add("East", endLabel);
    slider = new BarSlider();
    statusPanel.add("South", slider);
    add("North", statusPanel);

    // Button panel
    //
    Panel buttonPanel = new Panel();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(20, 0, 15, 10);
    buttonPanel.setLayout(gridbag);

    gbc.weightx = 1;
    stopButton    = new ImageButton(MailResource.getImage("mailview.attachment.audio.stop.image"));
    gridbag.setConstraints(stopButton, gbc);
    buttonPanel.add(stopButton);
    playButton    = new ImageButton(MailResource.getImage("mailview.attachment.audio.play.image"));
    gridbag.setConstraints(playButton, gbc);
    buttonPanel.add(playButton);
    saveButton    = new ImageTextButton(
				MailResource.getImage("mailview.button.save_attachment.image"),
				MailResource.getString("mailview.save.label", true));
    gridbag.setConstraints(saveButton, gbc);
    buttonPanel.add(saveButton);
    quitButton    = new ImageTextButton(MailResource.getImage("mailview.button.close.image"),
					MailResource.getString("mailview.button.close.label", true));
    gridbag.setConstraints(quitButton, gbc);
    buttonPanel.add(quitButton);
    helpButton = new ImageButton(MailResource.getImage("mailview.button.help.image"));
    gridbag.setConstraints(helpButton, gbc);
    buttonPanel.add(helpButton);

    add("Center", buttonPanel);

    // Status bar
    //
    status = new Label();
    add("South", status);

    playButton.addActionListener(this);
    stopButton.addActionListener(this);
    helpButton.addActionListener(this);
    quitButton.addActionListener(this);
    saveButton.addActionListener(this);
  }

  /**
   * Each call starts a fresh thread, and it is called again after ABORT and DONE to reopen the
   * stream.
   */
  private void getNewPlayer() {
    tracker = new Thread(this);
    tracker.start();
  }

  /**
   * Any failure is only printed: connected stays false and mediaPlayer keeps its previous value.
   */
  public void run() {
    try {
      connected = false;
      updateLabel(0);
      audioStream = dataSrc.getInputStream();
      mediaPlayer = new AudioStreamPlayer(audioStream, this, 15, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public void status(Object observed, MediaMessage message) {
    	  switch (message.flag) {
	      case MediaMessage.INIT:  // clip opened; message.parameter holds its length
  		connected = true;
  		length = message.parameter;

		// A zero length gets its own resource text instead of a 00:00 total.
		if (length == 0) // Clip length is zero
		  endLabel.setText(MailResource.getString("mailview.attachment.viewer.audio.tot2", true));
  		else
    		  endLabel.setText(MailResource.getString("mailview.attachment.viewer.audio.tot", true) +
		                   secToTime(length));
	  	endLabel.invalidate();

	  	// The total label's text width has changed, so the panel is resized and laid out again to
	  	// fit it.
	  	this.setSize(this.getPreferredSize());
	  	this.doLayout();
	  	this.validate();

    		slider.setMax(length);
    		updateLabel(0);

    		// Handles a play press that arrived while the stream was still opening.
    		if (state == PLAY)  // re-enable play
      	  	  mediaPlayer.play();

    		break;

	      case MediaMessage.ABORT:  // opening was aborted; retry after a pause
  		connected = false;
  		updateStatus(MailResource.getString("mailview.attachment.viewer.audio.msg2", true));

  		// Sleeps five seconds on the thread that delivered the message before opening the stream
  		// again.
  		try { Thread.sleep(5000);
    		} catch (Exception e) {}
    		getNewPlayer();

    		break;

	      case MediaMessage.DONE:  // playback of the stream has finished
  		updateStatus(MailResource.getString("mailview.attachment.viewer.audio.msg1", true));
  		connected = false;
  		// Reopens the stream so the clip can be replayed, and state returns to STOP so the user
  		// has to press play again.
  		getNewPlayer();
  		state = STOP;

    		break;

	      case MediaMessage.MESSAGE:  // message text to show in the status bar
    		updateStatus(message.text);
    		break;

	      // Both buttons are disabled, so the stream that failed cannot be tried again from this
	      // player.
	      case MediaMessage.FAIL:  // clip could not be opened
  		connected = false;
  		updateStatus(MailResource.getString("mailview.attachment.viewer.audio.msg3", true));

  		stopButton.disable();
  		playButton.disable();

    		break;

	      case MediaMessage.UPDATE:  // current playing position in seconds
    		updateLabel(message.parameter);
    		break;

    	}
  }


  /**
   * Stops the opening thread and aborts the stream player when one is connected.
   */
  public void abort() {
    if (tracker != null)
      tracker.stop();

    if (connected)
      mediaPlayer.abort();
    connected = false;
  }

  /**
   * Leaves connected unchanged, so a later play press can restart the same stream.
   */
  public void stop() {
    if (state != STOP) {
      state = STOP;
      if (connected)
	mediaPlayer.stop();
    }
  }

  /**
   * Pausing only changes state and stops the player; resume() restarts playback only from PAUSED.
   */
  public void pause() {
    if ((state == PLAY) && connected) {
      state = PAUSED;
      mediaPlayer.stop();
    }
  }

  public void resume() {
    if ((state == PAUSED)  && connected) {
      state = PLAY;
      mediaPlayer.play();
    }
  }

 /**
  * Pads minutes and seconds to two digits and adds hours only when there are any; for example 65
  * gives 01:05 and 3725 gives 1:02:05.
  */
 private String secToTime(int seconds) {
    String time = "";
    int hours   = seconds/3600;
    int minutes = (seconds%3600)/60;
    int secs    = seconds%60;

    time += ((hours > 0)? (hours + ":"): "");
    time += ((minutes < 10)? ("0" + minutes): minutes);
    time += ":";
    time += ((secs < 10)? ("0" + secs): secs);
    return time;
  }

  public void actionPerformed(ActionEvent evt) {
    FileChooserDialog    fc;

    Object obj = evt.getSource();

    if (obj == playButton) {
        // When the stream is not yet connected, only state changes here; playback begins when INIT
        // arrives.
        if (state != PLAY) {
	  state = PLAY;

	  if (connected) {
	    updateStatus(MailResource.getString("mailview.attachment.viewer.audio.msg4", true));
	    if (mediaPlayer != null)
      		mediaPlayer.play();
          }
        }
    }
    else if (obj == stopButton) {
        if (state != STOP) {
	  state = STOP;

	  if (connected) {
	    updateStatus(MailResource.getString("mailview.attachment.viewer.audio.msg5", true));
	    if (mediaPlayer != null)
      		mediaPlayer.stop();
	  }
        }
    }
    else if (obj == saveButton) {
	try {
	  String title = null;
	  title = getDialogTitle();
          if (title == null)
	    title = dt.getName();

	  // This object listens for the chooser being hidden so it can write the file in
	  // dialogStateChanged.
	  fc = new FileChooserDialog(getFrame());
	  fc.addDialogListener(this);
	  fc.addHelpListener(getHelpListener());
	  DialogListener dialogListener = 
		MailResource.getDialogListener();
	  if (dialogListener != null)
	    fc.addDialogListener(dialogListener);
	  // The dialog title, or the data type's name, is passed to the chooser as its initial
	  // location.
	  fc.setInitialLocation(title);
	  fc.setLocation(225, 225);
      	  fc.setVisible(true);
        } catch (Exception ex) {
      	  ex.printStackTrace();
        }
    }
    else if (obj == quitButton) {
      // Stops the player whether or not it is connected, then hides the nearest enclosing Dialog
      // if there is one.
      state = STOP;
      if (mediaPlayer != null)
      	mediaPlayer.stop();

      Component comp = this.getParent();
      while (comp != null && !(comp instanceof Dialog))
	comp = comp.getParent();
      if (comp != null)
        comp.setVisible(false);
    }
    else if (obj == helpButton)
      help();
  }

  /**
   * When the save chooser is hidden, the chosen file is overwritten with the attachment's bytes; a
   * null file writes nothing, and the stream is closed in finally even if writing fails.
   */
  public void dialogStateChanged(DialogEvent evt) {

    if (evt.getID() == DialogEvent.DIALOG_HIDDEN) {

      FileChooserDialog fcDlg = (FileChooserDialog)evt.getSource();

      File file = fcDlg.getFile();
      if (file == null) {
        return;
      }

      FileOutputStream fos = null;
      try {
      	fos = new FileOutputStream(file.toString());

        dt.putByteStream(fos);

      } catch (Exception ex) {
      	ex.printStackTrace();
      } finally {
        if (fos != null) {
          try {
            fos.close();
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Looks for a HelpEventBroadcaster only at the parent and grandparent, and sends the event only
   * when the data type has a help URL.
   */
  public void help() {
    URL helpUrl = dt.getHelpURL();
    Component comp = this.getParent();
    if (!(comp instanceof HelpEventBroadcaster))
      comp = comp.getParent();

    if (comp != null && comp instanceof HelpEventBroadcaster) {
      HelpEventBroadcaster helpEventBroadcaster =
	(HelpEventBroadcaster)comp;
      if (helpUrl != null) {
        HelpEvent evt = new HelpEvent(this, 2000, helpUrl);
	helpEventBroadcaster.notifyHelpListeners(evt);
      }
    }
  }

  /**
   * The slider moves one step per call whatever seconds holds; its maximum is set to length when
   * INIT arrives.
   */
  private void updateLabel(int seconds) {
    position.setText(secToTime(seconds));
    slider.increment();
  }

  private void updateStatus(String msg) {
    status.setText(msg);
  }

  /**
   * Uses the title of the nearest enclosing Dialog, and falls back to the data type's name when
   * there is none.
   */
  private String getDialogTitle() {
    String dialogTitle = null;
    Component comp = this.getParent();

    while (comp != null && !(comp instanceof Dialog))
      comp = comp.getParent();

    if (comp != null && comp instanceof Dialog)
      dialogTitle = ((Dialog)comp).getTitle();
    else
      dialogTitle = dt.getName();

    return dialogTitle;
  }

  /**
   * The first Frame found in the parent chain is cached, so later calls skip the walk.
   */
  private Frame getFrame() {
    if (frame != null)
      return frame;

    Component comp = this.getParent();

    while (! (comp instanceof Frame)) {
      comp = comp.getParent();
    }
    frame = (Frame)comp;
    return frame;
  }

  /**
   * A listener that is found is cached; when no AttachmentViewerDialog ancestor exists, null is
   * returned and the lookup runs again on the next call.
   */
  private HelpListener getHelpListener() {
    if (helpListener != null)
      return helpListener;

    Component comp = this.getParent();
    while (comp != null && !(comp instanceof AttachmentViewerDialog))
      comp = comp.getParent();
    if (comp == null)
      return null;
    helpListener = ((AttachmentViewerDialog)comp).getHelpListener();
    return helpListener;
  }
}
