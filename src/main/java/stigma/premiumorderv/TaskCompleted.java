package stigma.premiumorderv;

/*
   Interfaz Creada para ejecutar las tareas desde el Asyntask

 */
public interface TaskCompleted {
    /**
     * Called by the async task with its raw response text, which the implementer parses.
     */
    void onTaskComplete(String resultado);
}
