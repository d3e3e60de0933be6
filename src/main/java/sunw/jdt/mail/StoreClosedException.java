package sunw.jdt.mail;

////
//	Method Evaluations:
//	
//	Constructor Method
////

public class StoreClosedException extends MessagingException
{
	// Instance Variables

	private Store store;

	// Constructor Methods

	public StoreClosedException(Store _store)
	{
		// The exception message is null. getStore returns the given store.
		this(_store, null);
	}

	public StoreClosedException(Store _store, String str)
	{
		super(str);
		store = _store;
	}

	////
	//	Method Evaluations:
	//	
	//	- Gets the store that was closed.
	////
	public Store getStore()
	{
		return store;
	}
}
