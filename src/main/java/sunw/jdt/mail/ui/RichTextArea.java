package sunw.jdt.mail.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.Envelope;
import sunw.jdt.mail.Message;
import sunw.jdt.mail.MessageViewEvent;
import sunw.jdt.mail.MessageViewListener;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Multipart;
import sunw.jdt.mail.internet.MimeBody;
import sunw.jdt.mail.internet.MimeCharset;
import sunw.jdt.util.misc.Timer2;
import sunw.jdt.util.misc.TimerEvent;
import sunw.jdt.util.misc.TimerListener;

/**
 * MessageBodyViewer which shows the message text in a RichTextCanvas.
 *
 */
public class RichTextArea extends Panel
    implements MessageBodyViewer, AdjustmentListener {

    RichTextCanvas rtc;
    private Scrollbar hsb, vsb;
    private MessageViewListener messageListener;
    private String viewCharset;
    private int vsbValue;
    private Message message;

    /**
     * Pumps the body data into the write end of a pipe when
     * the timer fires, then closes the pipe.
     */
    class DataPumper implements TimerListener {
        PipedOutputStream pos;
        DtDataType dt;
        public DataPumper(DtDataType dt, PipedOutputStream pos) {
            this.dt = dt;
            this.pos = pos;
        }
        /**
         * The timer calls this on its own thread, apart from the canvas that reads the other end,
         * because a piped stream written and read from one thread can block for good.
         */
        public void handleTimeExpired(TimerEvent e) {
            try {
                if (dt != null && pos != null)
                    dt.putByteStream(pos);
            }
            catch (IOException ioe) { }
            catch (Exception ex) { ex.printStackTrace(); }
            finally {
                // The pipe is closed even when the write fails, so the reading side reaches end of
                // stream instead of waiting for more data.
                try {
                    if (pos != null)
                        pos.close();
                }
                catch (IOException ioe2) { }
            }
        }
    }

    /**
     * Creates new RichTextArea.  
     *
     */
    public RichTextArea() {
        super();
        setLayout(new BorderLayout());

        rtc = new RichTextCanvas(this);
        vsb = new Scrollbar(Scrollbar.VERTICAL);
        vsb.addAdjustmentListener(this);
        hsb = new Scrollbar(Scrollbar.HORIZONTAL);
        hsb.addAdjustmentListener(this);
        add("Center", rtc);
        add("East", vsb);
        add("South", hsb);

        vsbValue = 0;

        vsb.setValue(0);
        hsb.setValue(0);

        // The formatter is static and shared, so only the first instance builds it. The date
        // pattern and time pattern are joined with no separator added here, and only a
        // SimpleDateFormat takes them.
        if (dateFormatter == null) {
            dateFormatter = DateFormat.getDateTimeInstance();
            if (dateFormatter instanceof SimpleDateFormat) {
                SimpleDateFormat sdf = (SimpleDateFormat) dateFormatter;
                String sdP = MailResource.getString(
                                 "mailview.headerdate.format.date",
                                 true);
                String stP = MailResource.getString(
                                 "mailview.headerdate.format.time",
                                 true);
                sdf.applyPattern(
                        new StringBuffer(String.valueOf(sdP))
                            .append(stP)
                            .toString());
            }
        }
    }

    /**
     * Shared by all instances and set once by the first constructor.
     */
    protected static DateFormat dateFormatter = null;

    public void showBody(String s) {
        clear();
        rtc.setText(new StringReader(s));
    }

    public void showBody(InputStream is) {
        // clear everything
        clear();

        InputStreamReader isr = null;
        // A null charset, or a name the platform rejects as unsupported or malformed, falls back
        // to the default encoding rather than failing.
        if (viewCharset == null) {
            isr = new InputStreamReader(is);
        } else {
            try {
                isr = new InputStreamReader(is, viewCharset);
            } catch (UnsupportedEncodingException uee) {
                isr = new InputStreamReader(is);
            } catch (IllegalArgumentException e) {
                isr = new InputStreamReader(is);
            }
        }
        rtc.setText(isr);
    }

    public void showMainBody(Message m) {
        clear();
        try {
            Envelope hdrs = m.getEnvelope();
            DtDataType dt = m.getBody().getContent();

            // for a multi-parted message, assume the first
            // part is the main body
            if (dt instanceof Multipart) {
                // Only the first part of a multipart body is shown.
                dt = ((Multipart) dt).getBody(0).getContent();
            }

            /*
             * The character set will appear in the Content-Type parameters:
             *   Content-Type: Text/Plain; charset="iso-8859-1";
             *           main=pick; position=inline; zone=local
             */
            // Without parameters the default character set is used.
            String localViewCharset = MimeCharset.toJavaCharset(null);
            String cts = dt.getContentTypeParameters();
            if (cts != null) {
                String cs =
                    MimeBody.getParameter(cts, "charset");
                // The MIME charset name is turned into a Java name before it is stored or used.
                cs = MimeCharset.toJavaCharset(cs);

                localViewCharset = cs;
            }

            String s = hdrs.getSubject();
            if (s == null) s = "";
            // A charset already set on this viewer wins; otherwise the message's own charset is
            // used for this message only, and the text/plain reader below decodes with it.
            String useCharset = viewCharset;
            if (useCharset == null) {
                useCharset = localViewCharset;
                rtc.setCharset(useCharset);
            }
            rtc.setHeaders(hdrs, s);

            if (dt.getContentType()
                .toLowerCase()
                .equals("text/plain")) {
                // The reader goes to the canvas first, then a zero-delay timer pumps the body into
                // the pipe from another thread while the canvas reads.
                PipedOutputStream pos = new PipedOutputStream();
                PipedInputStream  pis = new PipedInputStream(pos);
                rtc.setText(new InputStreamReader(pis, useCharset));
                Timer2.addTimer(new DataPumper(dt, pos), 0);
            } else {
                // Bodies that are not text/plain get only their headers painted.
                rtc.paint();
            }
        } catch (MessagingException mex) {
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clear() {
        rtc.clear();
        hsb.setValue(0);
        vsb.setValue(0);
    }

    public boolean supportsHtml() {
        return false;
    }

    public void print(Message m, Object printOptions) {
        try {
            m.printContent(printOptions);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the Java character set this MessageBodyViewer will use
     * to decode incoming InputStreams.  Defaults to the character set
     * specified in the message's content-type header if the
     * setCharacterSet method isn't called.
     * @param characterSet the character set to use to render
     *        the Reader or InputStream this MessageBodyViewer displays,
     *        or null if message's character set should be used instead
     */
    public void setCharacterSet(String characterSet) {
        // The canvas gets the same converted name, so both stay in step. Null stays null, so
        // showMainBody uses the message's character set.
        viewCharset = characterSet == null ? null : MimeCharset.toJavaCharset(characterSet);
        rtc.setCharset(viewCharset);
    }

    public void addMessageViewListener(MessageViewListener l) {
        messageListener = MailEventMulticaster.add(messageListener, l);
    }

    public void removeMessageViewListener(MessageViewListener l) {
        messageListener = MailEventMulticaster.remove(messageListener, l);
    }

    public void notifyMessageViewListeners(MessageViewEvent mve) {
        if (messageListener != null) {
            messageListener.messageViewActionPerformed(mve);
        }
    }

    public Scrollbar getVBar() {
        return vsb;
    }

    public Scrollbar getHBar() {
        return hsb;
    }

    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Adjustment event handler for the horiz and vert scrollbars.
     * Updates the line begin by redrawing the text.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // vsbValue remembers the last vertical value acted on. A TRACK event that leaves it
        // unchanged is dropped, so dragging does not redraw unchanged text. Horizontal events
        // always redraw.
        if (e.getAdjustable() == vsb) {
            // discard extra events
            if (!((e.getAdjustmentType() == AdjustmentEvent.TRACK) &&
                  (vsbValue == vsb.getValue()))) {
                vsbValue = vsb.getValue();
                rtc.scrollVertical();
            }
        } else if (e.getAdjustable() == hsb) {
            rtc.scrollHorizontal();
        }
    }

    /**
     * Lays out the component.  Determines if the horiz scrollbar
     * is needed.  Sets parameters of the vert scrollbar.
     */
    public void doLayout() {
        super.doLayout();

        int vw = 0;
        if (vsb.isVisible()) {
            vw = vsb.getSize().width;
        }

        // The horizontal bar shows only when the width left beside the vertical bar is less than
        // the longest line. For example, a width of 400 with a 16-pixel bar leaves 384; a
        // 500-pixel line gives a maximum of 503 and a block step of 192. The block step is at
        // least 1.
        if ((getSize().width - vw) < rtc.getLineWidth()) {
            int w = getSize().width - vw;
            hsb.setValues(hsb.getValue(), w,
                0,
                rtc.getLineWidth() + 3);
            hsb.setVisible(true);
            hsb.setUnitIncrement(15);
            hsb.setBlockIncrement(Math.max(1,w/2));
        } else {
            // Once the bar is hidden the offset returns to 0, so no text stays scrolled off the
            // left edge.
            hsb.setVisible(false);
            if (hsb.getValue() != 0) {
                hsb.setValue(0);
                rtc.scrollHorizontal();
            }
        }

        // This must follow the horizontal decision, because the vertical range subtracts the
        // height of the horizontal bar.
        resetVSB();

        // This lays out again, since the horizontal bar may have just been shown or hidden.
        super.doLayout();
    }

    private void resetVSB() {
        // The visible amount is one line less than the visible lines, minus the lines the
        // horizontal bar covers. For example, 20 lines with a 16-pixel bar and 14-pixel lines give
        // 19 - 1 = 18. A maximum of at least 1 keeps the range valid for empty text.
        int vw = rtc.getNumVisibleLines() - 1;
        if (hsb.isVisible())
            vw -= hsb.getSize().height / rtc.getLineHeight();
        vsb.setValues(vsb.getValue(), vw, 0,
                      Math.max(1, rtc.getNumLines()));
        vsb.setUnitIncrement(1);
        vsb.setBlockIncrement(
            Math.max(rtc.getNumVisibleLines() - 2, 1));
    }

    public void addNotify() {
        super.addNotify();

        // The horizontal bar starts hidden until the layout below decides whether it is needed.
        hsb.setVisible(false);
        invalidate();
        validate();
    }

    public Dimension getPreferredSize() {
        return new Dimension(750, 400);
    }

    public Dimension getMinimumSize() {
        return new Dimension(300, 200);
    }

}
