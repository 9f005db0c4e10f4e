/*
 * Keeps process-wide tables that map integer ids to action classes, action executors, sequence
 * classes, memorisable classes and shared constant memorisables, plus the reverse tables used when
 * encoding. All tables are static, so every Registry object, including the lazily created
 * singleton, sees the same data. The static block fixes the memorisable type ids that MemoryUtil
 * writes into byte arrays. Action and sequence ids are added later through the public associate
 * methods. Registered dependency injectors are applied to an action executor each time it is
 * fetched.
 */
package com.solsalor.shared.flow;

import com.solsalor.shared.DependencyInjector;
import com.solsalor.shared.IAction;
import com.solsalor.shared.IActionExecutor;
import com.solsalor.shared.IContext;
import com.solsalor.shared.IMemorisable;
import com.solsalor.shared.IRegistry;
import com.solsalor.shared.ISequence;
import com.solsalor.shared.ProductType;
import com.solsalor.shared.ProductVersion;
import com.solsalor.shared.core.type.BooleanValue;
import com.solsalor.shared.core.type.IndexerValue;
import com.solsalor.shared.core.type.IntegerValue;
import com.solsalor.shared.core.type.LongValue;
import com.solsalor.shared.core.type.StringValue;
import com.solsalor.shared.core.type.TranscodableHashMapValue;
import com.solsalor.shared.ui.Layout;
import com.solsalor.shared.ui.LinearLayout;
import com.solsalor.shared.ui.RelativeLayout;
import com.solsalor.shared.ui.Text;
import com.solsalor.shared.ui.View;
import com.solsalor.shared.ui.ViewContainer;
import com.solsalor.shared.ui.ViewFragment;
import com.solsalor.shared.ui.ViewStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Registry implements IRegistry {
	
	private static final Map<Integer, Class<IAction>> ACTIONS = new HashMap<Integer, Class<IAction>>();
	private static final Map<Integer, Class<ISequence>> SEQUENCES = new HashMap<Integer, Class<ISequence>>();
	private static final Map<Integer, IActionExecutor<IAction>> ACTION_EXECUTORS = new HashMap<Integer, IActionExecutor<IAction>>();
	
	/**
	 * These two maps are inverse views of each other, and the private associate always updates
	 * them together.
	 */
	private static final Map<Integer, Class<IMemorisable>> TYPE_ID_TO_MEMORISABLE = new HashMap<Integer, Class<IMemorisable>>();
	private static final Map<Class<IMemorisable>, Integer> MEMORISABLE_TO_TYPE_ID = new HashMap<Class<IMemorisable>, Integer>();
	/**
	 * Reverse lookup keys on the constant object itself, so it depends on the value classes'
	 * equals and hashCode.
	 */
	private static final Map<Integer, IMemorisable> ID_TO_IMMUTABLE_MEMORISABLE = new HashMap<Integer, IMemorisable>();
	private static final Map<IMemorisable, Integer> IMMUTABLE_MEMORISABLE_TO_ID = new HashMap<IMemorisable, Integer>();
	
	/**
	 * setContext can replace the context at runtime, and this default applies until then.
	 */
	private static IContext CONTEXT = new Context(ProductVersion.FIRST, ProductType.ANDROID);
	
	private static final List<DependencyInjector> DEPENDENCY_INJECTORS;
	
	/**
	 * With the holder idiom, the singleton is built on the first getInstance call, after the
	 * static block has filled the tables.
	 */
	private static class SingletonHolder {
		public static final Registry INSTANCE = new Registry();
	}
	
	static {
		// Classes and constants draw ids from one counter running 0 to 20, so the two kinds never
		// share an id. These ids appear in serialized memory, so inserting or reordering a line
		// shifts every later id, and bytes written earlier will decode as the wrong type.
		int i = 0;
		associate(i++, BooleanValue.class);
		associate(i++, IndexerValue.class);
		associate(i++, IntegerValue.class);
		associate(i++, Layout.LayoutParameters.class);
		associate(i++, LinearLayout.LayoutParameters.class);
		associate(i++, RelativeLayout.LayoutParameters.class);
		associate(i++, LongValue.class);
		associate(i++, StringValue.class);
		associate(i++, Text.class);
		
		associate(i++, LinearLayout.class);
		associate(i++, RelativeLayout.class);
		associate(i++, ViewContainer.class);
		associate(i++, View.class);
		
		associate(i++, ViewFragment.class);
		associate(i++, ViewStyle.class);
		
		associateImmutable(i++, StringValue.EMPTY);
		associateImmutable(i++, BooleanValue.TRUE);
		associateImmutable(i++, BooleanValue.FALSE);
		associateImmutable(i++, IntegerValue.ZERO);
		associateImmutable(i++, IntegerValue.MINUS_ONE);
		
		associate(i++, TranscodableHashMapValue.class);
		
		// This is assigned last, yet before addDependencyInjector can run, since the static block
		// completes before any instance exists.
		DEPENDENCY_INJECTORS = new ArrayList<DependencyInjector>();
	}
	
	public static IRegistry getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	@Override
	public void associate(Integer id, Class type, IActionExecutor executor) {
		// A registration with any null argument is ignored without error, leaving earlier entries
		// for that id intact.
		if (id != null && type != null && executor != null) {
			ACTIONS.put(id, type);
			ACTION_EXECUTORS.put(id, executor);
		}
	}

	@Override
	public void associateSequence(Integer id, Class type) {
		SEQUENCES.put(id, type);
	}
	
	private static void associate(Integer id, Class type) {
		TYPE_ID_TO_MEMORISABLE.put(id, type);
		MEMORISABLE_TO_TYPE_ID.put(type, id);
	}
	
	private static void associateImmutable(Integer id, IMemorisable memorisable) {
		ID_TO_IMMUTABLE_MEMORISABLE.put(id, memorisable);
		IMMUTABLE_MEMORISABLE_TO_ID.put(memorisable, id);
	}
	
	@Override
	public Class<IAction> getActionClass(Integer id) {
		return ACTIONS.get(id);
	}

	@Override
	public IActionExecutor<IAction> getActionExecutor(Integer id) {
		IActionExecutor<IAction> actionExecutor = ACTION_EXECUTORS.get(id);
		// Injectors run on every fetch, so the same shared executor is injected again each time,
		// and for an unknown id they are called with null.
		injectDependencies(actionExecutor);
		return actionExecutor;
	}
	@Override
	public Class<ISequence> getSequenceClass(Integer id) {
		return SEQUENCES.get(id);
	}
	
	@Override
	public Class<IMemorisable> getMemorisableClass(Integer id) {
		return TYPE_ID_TO_MEMORISABLE.get(id);
	}
	
	@Override
	public Integer getMemorisableTypeId(Class type) {
		return MEMORISABLE_TO_TYPE_ID.get(type);
	}
	
	@Override
	public Integer getImmutableMemorisableTypeId(IMemorisable memorisable) {
		return IMMUTABLE_MEMORISABLE_TO_ID.get(memorisable);
	}
	
	@Override
	public IMemorisable getImmutableMemorisable(Integer id) {
		return ID_TO_IMMUTABLE_MEMORISABLE.get(id);
	}

	@Override
	public void addDependencyInjector(DependencyInjector injector) {
		DEPENDENCY_INJECTORS.add(injector);
	}
	
	@Override
	public void injectDependencies(Object object) {
		for (DependencyInjector injector : DEPENDENCY_INJECTORS) {
			injector.accept(object);
		}
	}
	
	@Override
	public void setContext(IContext context) {
		Registry.CONTEXT = context;
	}

	@Override
	public IContext getContext() {
		return Registry.CONTEXT;
	}
}
