/*
 * Keeps key-value pairs as a set of bundles and answers get, containsKey and keySet by scanning
 * them with equals. put adds a new pair without checking the key, so get returns whichever
 * matching pair iteration reaches first, or null. keySet builds a new set on every call.
 */
package solrato.cadd.depen.dictionary;

import solrato.kdw.myutil.Set;

public class PointerDependencyDictionary<T,P> {
	Set<Bundle> bundle;

	public PointerDependencyDictionary(){
		this.bundle = new Set<Bundle>();

	}


	public void put(T t, P p){
		bundle.add(new Bundle(t,p));
	}


	public P get(T t){
		for(Bundle i : bundle){
			if(i.getT().equals(t)){
				return i.getP();
			}
		}
		return null;
	}
	
	public Set<T> keySet(){
		Set<T> t = new Set<T>();
		
		for(Bundle i : bundle){
			t.add(i.getT());
		}
		
		return t;
	}
	public boolean containsKey(T t){
		for(Bundle i : bundle){
			if(i.getT().equals(t)){
				return true;
			}
		}
		return false;
		
	}


	class Bundle{
		T t;
		P p;
		
		public Bundle(T t, P p){
			this.t = t;
			this.p = p;
		}
		
		public T getT(){
			return t;
		}
		
		public P getP(){
			return p;
		}
	}






}
