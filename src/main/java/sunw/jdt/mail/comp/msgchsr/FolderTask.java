package sunw.jdt.mail.comp.msgchsr;

import sunw.jdt.mail.comp.util.FolderSelection;
import sunw.jdt.mail.comp.util.Task;

//
// class to contain information about pending folder tasks
//
class	FolderTask implements Task
{
	/**
	 * One of the FolderTaskController TASK_ constants. prevFvd is null for close and expunge
	 * tasks.
	 */
	public		int		type;	// Task type (eg. TASK_SET_FOLDERVIEW)

	public		FolderSelection	fsel;
	public		FolderViewData	prevFvd;

	// Constructor for a FolderTaskController task
	FolderTask(int type, FolderSelection fsel, FolderViewData prevFvd)
	{
		this.type = type;
		this.fsel = fsel;
		this.prevFvd = prevFvd;
	}

	public int getTaskType()
	{
		return type;
	}
}
