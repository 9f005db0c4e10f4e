/*
 * Declares the lookup table by which an action id resolves to its action class and executor, a
 * sequence id to its class, and a memorisable class to its type id; it also holds dependency
 * injectors and the current IContext, which ContextInjector reads.
 */
package com.solsalor.shared;

/**
 * Maps action ids to classes and executors, and memorisable classes to type ids.
 */
@SuppressWarnings("rawtypes")
public interface IRegistry {

    void associate(Integer id, Class type, IActionExecutor executor);

    void associateSequence(Integer id, Class type);

    Class<IAction> getActionClass(Integer id);

    IActionExecutor<IAction> getActionExecutor(Integer id);

    Class<ISequence> getSequenceClass(Integer id);

    Class<IMemorisable> getMemorisableClass(Integer id);

    Integer getMemorisableTypeId(Class type);

    Integer getImmutableMemorisableTypeId(IMemorisable memorisable);

    IMemorisable getImmutableMemorisable(Integer id);

    void addDependencyInjector(DependencyInjector injector);

    void injectDependencies(Object object);

    void setContext(IContext context);

    IContext getContext();
}
