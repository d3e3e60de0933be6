package sunw.jdt.util.ui;

/**
 * Lets code outside a dialog's event parent chain reach the listener that shows and hides it.
 */
public interface DialogListenerOwner {
    /** 
        Get a reference to this objects dialog listener.
        In cases where the dialog must be created and shown or hidden outside of the control of an events 
        parentage hierarchy, the DialogListener is used to send up show and hide events. From my understanding of how
        Dialogs work, normally you show and hide dialogs from the parent of the dialog. However when the dialogs
        parent is a grand parent, then there must be some method to explicitly tell the parent to hide or show the
        dialog.
    */
    public DialogListener getDialogListener();
}
