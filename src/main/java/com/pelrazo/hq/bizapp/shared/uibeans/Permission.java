package com.pelrazo.hq.bizapp.shared.uibeans;

import java.util.HashMap;
import java.util.Map;

import org.hyperic.hq.authz.shared.OperationValue;

/**
 * A named permission with its operations keyed by name; the map is created on the first put.
 */
public class Permission {
    private String name;
    private Map operations;
    
    public Permission(){
        this(null);
    }
    
    public Permission(String name){
        setName( name );
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    /** 
     *  Get an operation for this permission
     *  @param name the name
     */    
	public Object getOperation(String name)	{
		// Nothing was ever put, so no operation can match.
		if (operations==null) return null;
		return operations.get(name);
	}

    /** 
     *  Put an operation
     *  @param name the name of this based on resource name
     *  @param op The operation
     */                 
	public void putOperation( String name, OperationValue op ){
		if (operations==null) operations = new HashMap();
		operations.put(name, op );
	}

	/**
	 * Null until an operation is put or a map is set.
	 */
	public Map getOperations() {
		return operations;
	}

	public void setOperations(Map operations) {
		this.operations = operations;
	}

	public String toString()
    {
        StringBuffer str = new StringBuffer("{");
        str.append( "name=" + getName() + " " );
        str.append( "operations=" + getOperations() + " " );
        str.append( "}" );

        return str.toString();
    }  
}
