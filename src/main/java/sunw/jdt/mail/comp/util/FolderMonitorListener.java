/*
 * Receives each FolderMonitor event, delivered outside the monitor's lock once a scan finishes.
 */
package sunw.jdt.mail.comp.util;

import java.util.EventListener;

public interface FolderMonitorListener extends EventListener {
  void folderMonitorNotice(FolderMonitorEvent fme);
}
