/*
 * Wraps an AttachmentIconContainer in a ScrollPane and passes adds, removals and current-item
 * lookups to it. It revalidates after each change so the scroll area follows the icons.
 */
package sunw.jdt.mail.ui;

import java.awt.ScrollPane;

import sunw.jdt.mail.Body;

public class ScrolledAttachmentPanel extends ScrollPane {
    protected AttachmentIconContainer scrollMe;

    public ScrolledAttachmentPanel() {
        // Defaults to the read-only protection mode.
        this(AttachmentIconContainer.READ_ONLY);
    }

    public ScrolledAttachmentPanel(int protection) {
        scrollMe = new AttachmentIconContainer(protection);

        add(scrollMe, 0);  // add at the beginning

        // Initial size of 121 by 366 pixels; a parent layout may still change it.
        setSize(121, 366);
    }

    public void addItem(AttachmentIcon item) {
        scrollMe.add(item);
        validate();
    }

    public void removeCurrent() {
        scrollMe.removeCurrent();
        invalidate();
        // Lays out the pane right after the removal, before validating.
        this.doLayout();
        validate();
    }

    public void removeItems() {
        scrollMe.removeAll();
        invalidate();
        this.doLayout();
        validate();
    }

    public Body getCurrentBody() {
        return getCurrentItem().getBody();
    }

    public AttachmentIcon getCurrentItem() {
        return scrollMe.getCurrent();
    }

    public int objectNum() {
        return scrollMe.objectNum();
    }

}  // end of class ScrolledAttachmentPanel
