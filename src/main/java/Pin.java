/*
 * Holds a list of IPAlgorithm components that callers add, remove and count.
 */
import java.util.Vector;

class Pin
{
	Vector Components=new Vector();
	
	public Pin()
	{	
	}

	
	public void AddComponent(IPAlgorithm Comp)
	{	Components.addElement(Comp);
	}

	/**
	 * Removes only the first entry matching by reference; duplicates remain.
	 */
	public void RemoveComponent(IPAlgorithm Comp)
	{	for(int i=0;i<Components.size();i++)
		{	if(Components.elementAt(i)==Comp)
			{	Components.removeElementAt(i);
				return;}}
	}

	public int GetSize()
	{	return Components.size();
	}
}
