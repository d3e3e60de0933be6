/*
 * Wraps a calendar appointment as an attachment data type. Its content comes either from an
 * Appointment object or from a data source that is parsed on first access. getContent caches the
 * parsed Appointment in mappt, so the viewer, printing and cloning reuse it afterwards.
 * putByteStream instead copies raw bytes from the source when one is set, and otherwise writes the
 * appointment's own text form. setContent is accepted only while neither a source nor an
 * appointment is set.
 */
package sunw.jdt.datatypes.application;

import java.awt.Component;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.ResourceBundle;

import sunw.jdt.cal.csa.Appointment;
import sunw.jdt.cal.csa.X_sun_ae_file_parser;
import sunw.jdt.cal.ui.SchedPanel;
import sunw.jdt.cal.util.CalFormat;
import sunw.jdt.cal.util.CalResource;
import sunw.jdt.mail.DtDataSource;
import sunw.jdt.mail.DtDataType;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.print.GraphicsPrintJob;
import sunw.jdt.util.print.PrintOptions;
import sunw.jdt.util.print.TextPrintJob;

public class x_sun_ae_file implements DtDataType, Cloneable {

	/**
	 * Holds the appointment, either given directly or parsed once from ds. While it is non-null,
	 * getContent never parses again.
	 */
	Appointment mappt;

	protected DtDataSource ds;

	public x_sun_ae_file() {
	}

	public x_sun_ae_file(Appointment appt) {
		mappt = appt;
	}

	public Image getIcon() throws Exception {
		return MailResource.getImage("mailview.attachment.appointment.image");
	}

	public String getName() {
		return "Calendar Appointment";
	}

	public java.net.URL getHelpURL() {
		return MailResource.getURL("mailview.attachment.cal.help.url");
	}

	public String getContentType() {
		return "application/x-sun-ae-file";
	}

	public void setContentTypeParameters(String p) {
	}

	public String getContentTypeParameters() {
		return "name=CalendarAppointment";
	}

	public boolean isText() {
		return true;
	}

	public void setDataSource(DtDataSource src) {
		ds = src;
	}

	/**
	 * Throws when neither ds nor mappt is set; the empty branch lets an instance holding only an
	 * appointment through. The source takes priority over the appointment when both exist. Any
	 * failure while copying becomes a bare IOException that carries no cause or message.
	 */
	public void putByteStream(OutputStream os) throws Exception {
		if (ds == null) {
			if (mappt != null) {
			} else {
				throw (new Exception("content is not set"));
			}
		}
		PrintStream ps = new PrintStream(os);
		try {
			if (ds != null) {
				byte[] b = new byte[1024];
				InputStream in = ds.getInputStream();
				DataInputStream din = new DataInputStream(in);
				int r;
				try {
				while (true) {
					r = din.read(b);
					if (r < 0) {
						break;
					}
					ps.write(b, 0, r);
				}
				} finally {
					din.close();
				}
			} else {
				ps.print(mappt.to_X_sun_ae_file_string());
			}
			ps.flush();

		} catch (Exception e) {
			throw new java.io.IOException();
		}
	}

	public Object getContent() throws Exception {
		if (ds == null) {
			if (mappt != null) {
			} else {
				throw (new Exception("content is not set"));
			}
		}
		if (mappt != null)
			return mappt;
		else {
			// Only the first element of the parser's result array is kept. An empty array throws
			// ArrayIndexOutOfBoundsException, and mappt then stays null.
			mappt = (Appointment) (new X_sun_ae_file_parser()).parse(ds
					.getInputStream())[0];
			return mappt;
		}
	}

	public void setContent(Object obj) throws Exception {
		if (ds != null || mappt != null) {
			throw (new Exception("content already set"));
		}
		if (!(obj instanceof Appointment)) {
			throw (new Exception("wrong content, need an Appointment object"));
		}
		mappt = (Appointment) obj;
	}

	public void printContent(Object printOptions) throws Exception {
		PrintOptions po = (PrintOptions) printOptions;
		GraphicsPrintJob gpj = (GraphicsPrintJob) (new TextPrintJob(po));
		// The text built by getPrintString is sent as one string, then the job is ended.
		String printString = getPrintString();
		((TextPrintJob) gpj).print(printString);
		gpj.endJob();
	}

	public Component getViewer() throws Exception {
		Appointment appt = (Appointment) getContent();
		return new SchedPanel(appt, this);
	}

	public boolean viewerSelfContained() {
		return true;
	}

	/**
	 * Creates a new instance by class name and hands it this instance's appointment object, which
	 * is shared by reference, not copied. If instantiation fails the result is null. If fetching
	 * or setting the content fails, a new instance without content is returned.
	 */
	public Object clone() {
		DtDataType nd = null;
		String clazz = "sunw.jdt.datatypes.application.x_sun_ae_file";
		try {
			nd = (DtDataType) Class.forName(clazz).newInstance();
			nd.setContent(getContent());
		} catch (Exception e) {
		}
		return nd;
	}

	/**
	 * Builds four lines: the full start date; the start time, followed by " - " and the end time
	 * when an end date exists (e.g. "10:00 - 11:00"); the summary; then the localized "Occurs "
	 * text with the repeat type. Any exception, including having no content, yields a fixed error
	 * string instead.
	 */
	private String getPrintString() {
		try {
			StringBuffer printString = new StringBuffer(25);
			Appointment appt = (Appointment) getContent();
			Date theDate = appt.getStartDate();
			// Print day here;
			printString.append(CalFormat.getFullDateString(theDate) + "\n");
			// Print times here
			String dateString = CalFormat.getShortTimeString(theDate);
			Date endTime;
			if ((endTime = appt.getEndDate()) != null)
				dateString += " - " + CalFormat.getShortTimeString(endTime);
			printString.append(dateString + "\n");
			// Print summary
			printString.append(appt.getSummary() + "\n");
			// Repeat info
			printString.append(((ResourceBundle) CalResource.getMsgBundle())
					.getString("Occurs ")
					+ appt.getRepeat().getTypeString());
			return printString.toString();
		} catch (Exception e) {
			return new String("Error retrieving data");
		}
	}
}
