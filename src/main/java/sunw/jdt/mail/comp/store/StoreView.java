package sunw.jdt.mail.comp.store;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Properties;
import java.util.StringTokenizer;

import sunw.jdt.dex.common.Util;
import sunw.jdt.dex.dialog.NameViewEvent;
import sunw.jdt.dex.dialog.NameViewListener;
import sunw.jdt.dex.objects.DexObject;
import sunw.jdt.dex.objects.DexObjectException;
import sunw.jdt.dex.util.PersonBinder;
import sunw.jdt.mail.Folder;
import sunw.jdt.mail.MessagingException;
import sunw.jdt.mail.Store;
import sunw.jdt.mail.URLName;
import sunw.jdt.mail.comp.store.display.StoreDisplayAdapter;
import sunw.jdt.mail.comp.store.display.StoreDisplayController;
import sunw.jdt.mail.comp.store.display.StoreDisplayFactory;
import sunw.jdt.mail.comp.store.display.StoreDisplayMenuAdapter;
import sunw.jdt.mail.comp.util.FolderCache;
import sunw.jdt.mail.comp.util.PropertyDef;
import sunw.jdt.mail.comp.util.Selection;
import sunw.jdt.mail.comp.util.SelectionListener;
import sunw.jdt.mail.comp.util.StoreSelection;
import sunw.jdt.mail.ui.MailResource;
import sunw.jdt.util.props.JDTProperties;

/**
 * Hosts a store display and its menu, wired through a controller. Stores come either from a model
 * or from properties.
 */
public class StoreView extends Container {

    StoreDisplayController  storeDisplayController;
    StoreDisplayAdapter     storeDisplay;
    StoreDisplayMenuAdapter storeDisplayMenu;

    Dimension prefSize = new Dimension(0,0);
    Properties props;
    private String 
	menuCommands = "NewFolder|SaveMessage|RenameFolder|DeleteFolder|AddFolderButton|RemoveFolderButton";

    public 
    StoreView() {
	this(null, null);
    }

    public 
    StoreView(Properties props, StoreViewModel model) {

	this.props = props;

	// Initialise the StoreDisplayFactory before requesting
	// a display/displaymenu.
	loadFactoryProperties(props);

	storeDisplay = 
	    StoreDisplayFactory.getDefault().getNewStoreDisplay();
	storeDisplayMenu = 
	    StoreDisplayFactory.getDefault().getNewStoreDisplayMenu();

	// A pipe-separated command list; the property replaces the defaults. Empty tokens are dropped,
	// so "NewFolder||SaveMessage" gives two commands.
	String c = (props == null) ? null : (String)props.get("mailview.storeview.menu.commands");
	if (c == null) {
	    c = menuCommands;
	}

	StringTokenizer st = new StringTokenizer(c, "|", false);
	// countTokens is taken before any token is read, so the array is sized exactly.
	String[] commands = new String[st.countTokens()];
	int  i = 0;

	while (st.hasMoreTokens()) {
	    commands[i++] = st.nextToken();
	}

	storeDisplayMenu.setCommands(commands);

	// The controller must be wired before any store is loaded, because addStore and
	// loadStoreProperties go through it.
	storeDisplayController = new StoreDisplayController(this);
	storeDisplayController.setStoreDisplay(storeDisplay);
	storeDisplayController.setDisplayMenu(storeDisplayMenu);

	setLayout(new BorderLayout());
	add("Center", storeDisplay.getComponent());

	// Load up the store model based on the properties
	// this needs to be the last action here.
	// setStoreViewModel and loadStoreProperties already
	// does addStore calls, hence addStore may not work
	// before this point.
	if (model == null)
	    loadStoreProperties(props);
	else
	    setStoreViewModel(model);

	// Get the default options
	loadViewProperties(props);
    }

    public
    StoreView(Properties props) {
	this(props, null);
    }

    public void
    addStore(Store store, StoreGroup storeGrp) {
	// Add the store to the group or the top level
	if (storeGrp == null) {
	    // A null group means the top group. If there is none yet, a "default" group is created,
	    // labelled from the properties or else from the resource.
	    storeGrp = storeDisplayController.getTopGroup();
	    if (storeGrp == null) {

		String label = (props == null) ? null : (String)props.get("mail.comp.store.group.default.label");
		if (label == null) {

		    label = MailResource.getString("mail.comp.store.group.default.label", true);
		}

		storeGrp = new StoreGroup(label, 
					  "default");
		
		storeDisplayController.setTopGroup(storeGrp);

	    }
	}

	String storeURL = store.getURL().toString();
	FolderCache fc = FolderCache.getCache();
	// Cache properties are set before addStore fires the group event; visuals are set up after it.
	fc.setProperties(store, getCacheProperties(props, storeURL));

	storeGrp.addStore(store);

	fc.setupFolderVisuals(store,  props);
	storeDisplay.update();
    }

    public void 
    removeStore(Store store) {
	storeDisplayController.removeStore(store);
    }

    public boolean
    setSelection(Selection sel) {
	return storeDisplayController.setSelection(sel);
    }


    public void
    addSelectionListener(SelectionListener listener) {
	storeDisplay.addSelectionListener(listener);
    }

    public void
    removeSelectionListener(SelectionListener listener) {
	storeDisplay.removeSelectionListener(listener);
    }

    public StoreEnumeration
    getStores() {

	return new StoreEnumeration(storeDisplayController.getStores());

    }

 
    protected void
    setStoreViewModel(StoreViewModel model) {
	storeDisplayController.setTopGroup(model.top);
    }

    public StoreViewModel
    getStoreViewModel() {
	// The model holds the same top group object, so later changes to the group show through it.
	return new StoreViewModel(storeDisplayController.getTopGroup());
    }

    public Folder
    getDeletedFolder(Store store) throws MessagingException {

	String deletedName = PropertyDef.getDeletedName(store, props );
	// No configured deleted-folder name means there is no deleted folder to return.
	if (deletedName == null) {
	    return null;
	}
	final boolean subscribed = true;
	return FolderCache.getCache().getCachedFolder(store, deletedName, subscribed);
    }

    /**
     * This method is overwritten to ensure that the
     * Container can be resized below the preferred size.
     */
    public Dimension
    getMinimumSize() {
	return new Dimension(50, 50);
    }

    /**
     * Uses the configured default width and height, where set,
     * in place of the computed preferred size.
     */
    public Dimension
    getPreferredSize() {
	// For example, a configured (300,0) with a computed (120,80) gives (300,80); values of zero or
	// less keep the computed size.
	Dimension defSize = super.getPreferredSize();
	if (prefSize.width > 0)
	    defSize.width = prefSize.width;
	if (prefSize.height > 0)
	    defSize.height = prefSize.height;
	return defSize;
    }

    protected void
    loadFactoryProperties(Properties props) {

	if (props == null) {
	    return;
	}
	// The store-specific display type is checked first, then the general one. If neither is set,
	// the default factory is left unchanged.
	String sdt = (String)props.get("mail.comp.store.display.type");
	if (sdt == null) {
	    sdt = (String)props.get("mail.comp.display.type");
	}
	if (sdt != null) {

	    StoreDisplayFactory sdf = 
		new StoreDisplayFactory(sdt);

	    StoreDisplayFactory.setDefault(sdf);
	}
    }

    protected Properties
    getCacheProperties(Properties props, String storeURL) {

	if (props == null) {
	    return null;
	}
	Properties cprops = null;

	String aPathFilter = (String)props.get("mail.folder.filter");
	String aRootFld = (String)props.get("mail.folder");
	String aPathFilterSpc = null;
	String aRootFldSpc = null;
	// Per-store keys are the global key plus "." plus the full store URL, and they override the
	// global value. A null URL uses only the global keys.
	if (storeURL != null) {
	    aPathFilterSpc = 
		(String)props.get("mail.folder.filter." + storeURL);
	    aRootFldSpc = (String)props.get("mail.folder." + storeURL);
	    if (aPathFilterSpc != null) {
		aPathFilter = aPathFilterSpc;
	    }
	    if (aRootFldSpc != null) {
		aRootFld = aRootFldSpc;
	    }
	}

	// Returns null when neither a filter nor a root folder is found.
	if (aPathFilter != null) {
	    cprops = new Properties();
	    cprops.put("mail.folder.filter", aPathFilter);
	}
	if (aRootFld != null) {
	    if (cprops == null) {
		cprops = new Properties();
	    }
	    cprops.put("mail.folder", aRootFld);
	}
	return cprops;
    }

    protected void
    loadStoreProperties(Properties props) {

	// Lists groups as "a|b" under mail.comp.store.groups. The first becomes the top group and the
	// rest are nested directly under it. The label falls back to the group token.
	if (props == null)
	    return;

	// Each group has the property that lists the stores
	// associated with it and the label used.
	String storeGroups = (String)props.get("mail.comp.store.groups");

	if (storeGroups != null) {
	    // among all these we must make the 1st one the top
	    // store group in the store view.
	    StringTokenizer st = new StringTokenizer(storeGroups, "|", false);
	    int  i = 1;
	    while (st.hasMoreTokens()) {
		// get the group name and label.
		String grp = st.nextToken();

		String label = (String)props.get("mail.comp.store.group." +
					    grp+".label");

		if (label == null) {
		    // create default label
		    label = grp;
		}

		// Final, so the anonymous listener below can add to this group.
		final StoreGroup sgroup = new StoreGroup(label, grp);
		if (i == 1) {
		    // topmost
		    storeDisplayController.setTopGroup(sgroup);
		}
		else {
		    // Safe only because the first iteration has already set the top group.
		    storeDisplayController.getTopGroup().addStoreGroup(sgroup);
		}

		String stores = (String)props.get("mail.comp.store.group." +
						  grp + ".stores");

		StringTokenizer gst = new StringTokenizer(stores == null ? "" : stores, "|", false);
		// An empty store list loads the old-style store into the top group, not into this group,
		// once for each empty group.
		if (gst.countTokens() == 0) {
		    // the group doesnt have any store associated.
		    System.out.println("Group " + grp + 
				       " contains no store URLs. Trying old"+
				       " properties");
		    loadBackcompatibleStoreProperties(props);
		}
		while (gst.hasMoreTokens()) {
		    // Get the URL
		    String storeURL = gst.nextToken();

		    // For "$NAMEVIEW", the store is created inside the listener callback rather than here.
		    if (storeURL.equals("$NAMEVIEW")) {
			// The store and from address has to 
			// determined using nameview.
			NameViewListener nvl = new NameViewListener() {

				public void
				nameViewActionPerformed(NameViewEvent nve) {
				    String sURL = null;
				    if (nve != null) {
					DexObject nDo = nve.getDexObject();
					if (nDo != null) {
					    try {
						// If getAttr throws, sURL stays null and setStore falls back to the old
						// properties. If setMailHost throws, setStore still runs.
						sURL = 
						    nDo.getAttr(2000073);
						setFromAddress(nDo);
						setMailHost(nDo);
					    }
					    catch (DexObjectException dxe) {
						dxe.printStackTrace();
					    }
					    setStore(sURL, sgroup);
					}
					else {
					    // No person returned: the from address
					    // is cleared and a bare imap store is used.
					    setFromAddress(null);
					    setStore("imap://", sgroup);
					}

					// select the first store when the event
					// data is false
					final boolean data = 
					    ((Boolean)nve.getData()).booleanValue();

					if (!data) {
					    StoreEnumeration se = getStores();
					    if (se.hasMoreStores()) {
						Store ss[] = new Store[1];
						ss[0] = se.nextStore();
						// The index into ss, whose only element is the first store.
						final int cFolderNo = 0;

						setSelection(
							     new StoreSelection(ss, 
								// first store
								cFolderNo
								)
				);
					    }
					}
				    }
				    
				}
			    };
			PersonBinder.getPersonForLogin(nvl,
						       MailResource.getHelpListener(),
						       MailResource.props);
		    }
		    else
			setStore(storeURL, sgroup);
		}
		i++;
	    }
	}
    }

    // Set the store based on the URL.
    void
    setStore(String storeURL, StoreGroup storeGrp) {

	// Convert the URLString to an URLName
	if (storeURL != null && storeURL.length() > 0) {
	    // Failures are logged and swallowed, and the store is not added. Cache properties come
	    // before addStore, and visuals after it.
	    try {
		Store  store = 
		    Store.getStore(new URLName(storeURL));
		FolderCache fc = FolderCache.getCache();
		fc.setProperties(store, getCacheProperties(props, storeURL));
		storeGrp.addStore(store);
		// Setup the various visualisation
		fc.setupFolderVisuals(store, props);
	    }
	    catch (MessagingException mex) {
		System.out.println("Unable to get store: " + storeURL);
		mex.printStackTrace();
	    }
	    catch (Exception ex) {
		System.out.println("Unable to initialize the store:" + storeURL);
		ex.printStackTrace();
	    }
	}
	else {
	    // Runs for any null or empty URL, including the one from the listener callback.
	    System.out.println("StoreURL from NView null. Using old props.");
	    loadBackcompatibleStoreProperties(props);
	}
    }

    // Set the from address
    void
    setFromAddress(DexObject nDo) {

	// get the from address property
	String defaultFrom = "mail.from.address";
	// Each property is replaced only when it equals "$NAMEVIEW". It takes the person's value; a
	// missing person, an empty value or a lookup error removes the property.
	String defaultRoaming = "mail.from.name";
	String roamingName = MailResource.getStringProp(defaultRoaming);
	String mailFrom = MailResource.getStringProp(defaultFrom);
	String formatString = MailResource.getString("mailview.compose.formattedname", true); 

	// if either property is set to $NAMEVIEW, then look at it,
	// else the property must hold the correct roaming name and
	// from address.
	if (mailFrom.equals("$NAMEVIEW")) {
	    // set the from address using the email attribute
	    if (nDo != null) {
		String email = null;
		try {
		    email = nDo.getAttr(2000021);
		}
		catch (DexObjectException dex) {
		    email = null;
		}
	        
		if (email != null && email.length() > 0) {
		    MailResource.setProp(defaultFrom, email);
		}
		else {
		    ((JDTProperties)MailResource.props).remove(defaultFrom);
		}
	    }
	    else {
		((JDTProperties)MailResource.props).remove(defaultFrom);
	    }
	}

	if (roamingName.equals("$NAMEVIEW")) {
	    // It has to be set from the value.
	    if (nDo != null) {
		String fmtString = null;
		try {
		    fmtString = Util.getFormattedString(MailResource.props,
							formatString,
							nDo);
		}
		catch (DexObjectException dex) {
		    fmtString = null;
		}

		if (fmtString != null && fmtString.length() > 0) {
		    MailResource.setProp(defaultRoaming, fmtString);
		}
		else
		    ((JDTProperties)MailResource.props).remove(defaultRoaming);
	    }
	    else 
		((JDTProperties)MailResource.props).remove(defaultRoaming);
	}
    }


    // Set the mailhost in the mailview object
    void
    setMailHost(DexObject nDo) 
	throws DexObjectException {

	// Only the host part of the attribute's URL is stored. DexObjectException propagates to the
	// caller.
	if (nDo != null) {
	    String userMailHost = 
		nDo.getAttr(2000073);
	    if (userMailHost != null  && userMailHost.length() > 0) {
		MailResource.setProp("mailview.mail.host", new URLName(userMailHost).getHost());
	    }
	}
    }

    protected void
    loadViewProperties(Properties props) {

	if (props == null)
	    return;

	String storeWidth = (String)props.get("mail.comp.store.default.width");
	if (storeWidth != null) {
	    // A non-numeric value throws NumberFormatException out of the constructor.
	    int w = Integer.parseInt(storeWidth);
	    prefSize.width = w;
	}
	String storeHeight = (String)props.get("mail.comp.store.default.height");
	if (storeHeight != null) {
	    int h = Integer.parseInt(storeHeight);
	    prefSize.height = h;
	}
    }

    // Tries to load the store property using the old styled
    // property description.
    protected void
    loadBackcompatibleStoreProperties(Properties props) {

	if (props == null)
	    return;

	// There is no plus side to having a default store group
	// name. So we assume that there is only one group.
	StoreGroup storeGrp = 
	    storeDisplayController.getTopGroup();
	// Reuses the top group if there is one; otherwise a "default" group is created, labelled from
	// the properties or else with an empty label.
	if (storeGrp == null) {
	    String label = (String)props.get("mail.comp.store.group.default.label");
	    if (label == null)
		label = "";

	    storeGrp = new StoreGroup(label, 
				      "default");
	    
	    storeDisplayController.setTopGroup(storeGrp);

	}

	String gStoreProtocol = (String)props.get("mail.store.protocol");
	if (gStoreProtocol == null) {
	    gStoreProtocol = "imap";
	}
	
	// For example, protocol "imap" reads "mail.store.imap.host". With no host set, no store is
	// added.
	String cStoreHost = (String)props.get("mail.store." + gStoreProtocol + ".host");
	if (cStoreHost != null) {
	    URLName miscURL = new URLName(gStoreProtocol, cStoreHost, -1,
					  null, null, null);
	    try {
		Store store = Store.getStore(miscURL);
		FolderCache fc = FolderCache.getCache();
		fc.setProperties(store, getCacheProperties(props, null));
		// Setup the various visualisation
		fc.setupFolderVisuals(store, props);
		storeGrp.addStore(store);
	    }
	    catch (MessagingException mex) {
		// Only MessagingException is caught; other exceptions propagate to the caller.
		System.out.println("Unable to get store: " + miscURL.toString() );
		mex.printStackTrace();
	    }

	}
    }
}
