/*
 * Resolves the display labels and folder names of a store's inbox, deleted and sent folders from a
 * Properties map, next to the property keys used for that. Each lookup tries a key specific to the
 * store, built from a prefix and the string of the store URL, then the plain prefix key, then a
 * built-in default. Names, unlike labels, are then passed through getAbsoluteName, which puts the
 * folder reference and a separator in front.
 */
package sunw.jdt.mail.comp.util;

import java.util.Properties;

import sunw.jdt.mail.Store;
import sunw.jdt.mail.ui.MailResource;

/**
 * A list of definitions for properties that have various
 * uses depending on the context
 */
public class PropertyDef {

  //display type
  public static final String DISPLAYTYPE = "mail.comp.display.type";
  public static final String STORE_DISPLAYTYPE = "mail.comp.store.display.type";

  //store properties
  public static final String STORE_GROUPS = "mail.comp.store.groups";
  public static final String STORE_GROUP_PREFIX = "mail.comp.store.group.";
  public static final String LABEL_SUFFIX = ".label";
  public static final String STORES_SUFFIX = ".stores";
  public static final String STORE_WIDTH = "mail.comp.store.default.width";
  public static final String STORE_HEIGHT = "mail.comp.store.default.height";

  //folder properties
  public static final String INBOXNAME = "mail.inbox.name";
  /**
   * Also the value getInboxName compares against: a resolved inbox name equal to it is left
   * without a reference.
   */
  public static final String INBOXNAME_DEFAULT = "INBOX";
  public static final String INBOXNAME_PREFIX = "mail.inbox.name.";
  public static final String INBOXLABEL = "mail.inbox.label";
  public static final String INBOXLABEL_DEFAULT = "INBOX";
  public static final String INBOXIMAGE = "mail.comp.store.image.inbox";
  public static final String DELETEDNAME = "mail.deleted.name";
  public static final String DELETEDNAME_DEFAULT = "deleted";
  public static final String DELETEDLABEL = "mail.deleted.label";
  public static final String DELETEDLABEL_DEFAULT = "Trash";
  public static final String DELETEDIMAGE = "mail.comp.store.image.deleted";
  public static final String STORE_PREFIX = "mail.store.";
  public static final String HOST_SUFFIX = ".host";
  public static final String DEFAULT_STOREGROUP_LABEL =
                            "mail.comp.store.group.default.label";

  //properties for the Connection Information
  public static final String DEFAULT_STORE_PROTOCOL =
                                  "mail.store.protocol";

  //sent folder properties
  public static final String SENTNAME_DEFAULT = "record";
  public static final String SENTNAME = "mail.sent.name";
  public static final String SENTLABEL = "mail.sent.label";
  public static final String SENTLABEL_DEFAULT = "Sent Mail";
  public static final String SENTIMAGE = "mail.comp.store.image.sent";

  //default mail label properties
  public static final String STORE_LABEL_FORMAT =
                                     "mail.comp.store.label.format";
  public static final String STORE_LABEL_DEFAULT =
                                     "mail.comp.store.label.default";

  //folder bookmarks
  public static final String FOLDER_BOOKMARKS = "mail.comp.folder.bookmarks";
  public static final String FOLDER_BOOKMARKS_HELP = "mail.comp.folder.bookmarks.help";

  /**
   * A null defaults map returns INBOX at once, which also keeps getAbsoluteName from reading a
   * null map. The store key is INBOXNAME_PREFIX plus the URL with no extra dot, as that prefix
   * already ends in one.
   */
  public static String getInboxName(Store store,
                                    Properties defaults) {
    if (defaults == null) {
      return INBOXNAME_DEFAULT;
    }
    String inboxName = null;
    if (store != null) {
      String storeURL = store.getURL().toString();
      String storeSpecificInboxName = INBOXNAME_PREFIX + storeURL;
      inboxName = (String) defaults.get(storeSpecificInboxName);
    }
    if (inboxName == null) {
      inboxName = (String) defaults.get(INBOXNAME);
    }
    // INBOX, whether defaulted or configured, is returned as is; any other name, such as "in" with
    // reference "Mail" and separator '/', becomes "Mail/in".
    if (inboxName == null || inboxName.equals(INBOXNAME_DEFAULT)) {
        inboxName = INBOXNAME_DEFAULT;
      } else {
        inboxName = getAbsoluteName(store,
                                    defaults,
                                    inboxName);
      }
    return inboxName;
  }

  /**
   * Shared by the three label getters. Labels are never made absolute; after the store key and the
   * plain key it asks MailResource for the prefix, and falls back to defaultName only when that
   * also gives null.
   */
  private static String getLabel(Store store,
                           Properties defaults,
                           String prefix,
                           String defaultName) {

    String label = null;
    if (defaults == null) {
      return defaultName;
    }
    if (store != null) {
      String storeURL = store.getURL().toString();
      String storeSpecificLabel = prefix + "." + storeURL;
      label = (String) defaults.get(storeSpecificLabel);
    }
    if (label == null) {
      label = (String) defaults.get(prefix);
    }
    if (label == null) {
      label = MailResource.getString(prefix, true);
    }
    if (label != null) {
      return label;
    } else {
      return defaultName;
    }
  }

  public static String getInboxLabel(Store store,
                                     Properties defaults) {
    return getLabel(store,
                    defaults,
                    INBOXLABEL,
                    INBOXLABEL_DEFAULT);
  }

  public static String getDeletedLabel(Store store,
                                       Properties defaults) {
    return getLabel(store,
                    defaults,
                    DELETEDLABEL,
                    DELETEDLABEL_DEFAULT);
  }

  public static String getSentLabel(Store store,
                                    Properties defaults) {
    return getLabel(store,
                    defaults,
                    SENTLABEL,
                    SENTLABEL_DEFAULT);
  }

  /**
   * Shared by getDeletedName and getSentName. Unlike getInboxName, even the default is made
   * absolute: with no configured keys, a reference of "Mail" and a '/' separator, getDeletedName
   * yields "Mail/deleted".
   */
  private static String getName(Store store,
                                Properties defaults,
                                String prefix,
                                String defaultName) {

    String name = null;
    if (defaults == null) {
      return defaultName;
    }
    if (store != null) {
      String storeURL = store.getURL().toString();
      String storeSpecificName = prefix + "." + storeURL;
      name = (String) defaults.get(storeSpecificName);
    }
    if (name == null) {
      name = (String) defaults.get(prefix);
    }
    if (name == null) {
      name = defaultName;
    }

    name = getAbsoluteName(store,
                           defaults,
                           name);

    return name;
  }

  public static String getDeletedName(Store store,
                                      Properties defaults) {
    return getName(store,
                    defaults,
                    DELETEDNAME,
                    DELETEDNAME_DEFAULT);
  }

  public static String getSentName(Store store,
                                   Properties defaults) {
    return getName(store,
                    defaults,
                    SENTNAME,
                    SENTNAME_DEFAULT);
  }

  //util.
  private static String getAbsoluteName(Store store,
                                        Properties defaults,
                                        String name) {
    String reference = null;
    // '/' applies only when there is no store; otherwise the store's own separator is used.
    char separator = '/';
    if (store != null) {
      reference = FolderCache.getCache().getReference(store);
      separator = store.getSeparator();
    }
    // The "mail.folder" value applies when there is no store or no reference was found for it;
    // each caller has already returned on a null defaults map, so this lookup always has a map.
    if (reference == null) {
      reference = (String) defaults.get("mail.folder");
    }
    // A null or empty reference leaves the name exactly as given.
    if (reference == null || reference.equals("")) {
      //no reference
    } else {
      name = reference + separator + name;
    }
    return name;
  }
}
