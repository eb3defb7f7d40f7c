package cn.galritra.aubo_sdk.aubo;

import cn.galritra.aubo_sdk.aubo.enums.RuntimeState;
import cn.galritra.aubo_sdk.aubo_sdk.Rpc;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Thin client for the controller's RuntimeMachine service. Each method sends one request through
 * rpcClient named "RuntimeMachine.<method>", with arguments in array order, and decodes the reply
 * into the class passed last. Nothing is validated or cached here, so every result reflects the
 * controller's answer at call time. Remote failures surface as ExecutionException and an
 * interrupted wait as InterruptedException.
 */
public class RuntimeMachine {
    private Rpc.RpcRemote rpcClient;

    public RuntimeMachine(Rpc.RpcRemote client) {
        // A null client is accepted and only shows up as a NullPointerException on the first
        // request.
        this.rpcClient = client;
    }

    // Create a new task and return its ID
    // bool daemon: true for daemon task, false for normal task
    public Integer newTask(Boolean daemon) throws ExecutionException, InterruptedException {
        // Boxed arguments go into the array as given, so a null daemon is sent as null rather than
        // defaulting to false.
        Object[] arguments = new Object[] { daemon };
        // The method string is not checked at compile time. A misspelled name compiles and fails
        // only when the request is made.
        return this.rpcClient.request("RuntimeMachine.newTask", arguments, Integer.class);
    }

    // Delete a task by its ID
    // int tid: task ID
    public Integer deleteTask(Integer tid) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { tid };
        return this.rpcClient.request("RuntimeMachine.deleteTask", arguments, Integer.class);
    }

    // Detach a task by its ID
    // int tid: task ID
    public Integer detachTask(Integer tid) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { tid };
        return this.rpcClient.request("RuntimeMachine.detachTask", arguments, Integer.class);
    }

    // Check if a task is alive
    // int tid: task ID
    public Boolean isTaskAlive(Integer tid) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { tid };
        return this.rpcClient.request("RuntimeMachine.isTaskAlive", arguments, Boolean.class);
    }

    // Get the size of a task queue
    // int tid: task ID
    public Integer getTaskQueueSize(Integer tid) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { tid };
        return this.rpcClient.request("RuntimeMachine.getTaskQueueSize", arguments, Integer.class);
    }

    // Empty operation
    public Integer nop() throws ExecutionException, InterruptedException {
        // Zero-argument calls pass null instead of an empty array. Every parameterless method in
        // this class uses that form, so keep new ones consistent.
        return this.rpcClient.request("RuntimeMachine.nop", null, Integer.class);
    }

    // Switch the current task
    // int tid: task ID
    public Integer switchTask(Integer tid) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { tid };
        return this.rpcClient.request("RuntimeMachine.switchTask", arguments, Integer.class);
    }

    // Set a label to assist debugging.
    // int tid: task ID
    // str lineno: label text
    public Integer setLabel(Integer tid, String lineno) throws ExecutionException, InterruptedException {
        // Here lineno is the label String, unlike the Integer lineno of setPlanContext and
        // gotoLine.
        Object[] arguments = new Object[] { tid, lineno };
        return this.rpcClient.request("RuntimeMachine.setLabel", arguments, Integer.class);
    }

    // Set the planning context for a task
    // int tid: task ID
    // int lineno: line number
    // str comment: comment
    public Integer setPlanContext(Integer tid, Integer lineno, String comment) throws ExecutionException,
            InterruptedException {
        // The three values are positional: task ID, line number, comment. Reordering the array
        // changes what the controller receives, with no compile error.
        Object[] arguments = new Object[] { tid, lineno, comment };
        return this.rpcClient.request("RuntimeMachine.setPlanContext", arguments, Integer.class);
    }

    // Jump to the given line, like a goto instruction.
    // int lineno: destination line number
    public Integer gotoLine(Integer lineno) throws ExecutionException, InterruptedException {
        // Unlike most calls here, this one takes no task ID.
        Object[] arguments = new Object[] { lineno };
        return this.rpcClient.request("RuntimeMachine.gotoLine", arguments, Integer.class);
    }

    // Get the advance planning context for a task
    // int tid: task ID
    public Object getAdvancePlanContext(Integer tid) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { tid };
        // Requesting Object.class leaves the reply undecoded, so callers must inspect its
        // structure themselves. getPlanContext and both getExecutionStatus variants do the same.
        return this.rpcClient.request("RuntimeMachine.getAdvancePlanContext", arguments, Object.class);
    }

    // Get the advance planning pointer of a task
    // int tid: task ID
    public Integer getAdvancePtr(Integer tid) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { tid };
        return this.rpcClient.request("RuntimeMachine.getAdvancePtr", arguments, Integer.class);
    }

    // Get the main pointer of a task
    // int tid: task ID
    public Integer getMainPtr(Integer tid) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { tid };
        return this.rpcClient.request("RuntimeMachine.getMainPtr", arguments, Integer.class);
    }

    // Get the interpreter's pointer of a task
    // int tid: task ID
    public Integer getInterpPtr(Integer tid) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { tid };
        return this.rpcClient.request("RuntimeMachine.getInterpPtr", arguments, Integer.class);
    }

    // Get the planning context for a specific task
    // int tid: task ID
    public Object getPlanContext(Integer tid) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { tid };
        return this.rpcClient.request("RuntimeMachine.getPlanContext", arguments, Object.class);
    }

    // Get the execution status
    public Object getExecutionStatus() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.getExecutionStatus", null, Object.class);
    }

    // Get the execution status (alternative form)
    public Object getExecutionStatus1() throws ExecutionException, InterruptedException {
        // This calls a remote method distinct from getExecutionStatus, with the same untyped
        // decoding.
        return this.rpcClient.request("RuntimeMachine.getExecutionStatus1", null, Object.class);
    }

    /**
     * Loads the given program.
     *
     * Parameters: program is the program to load.
     *
     */
    public Integer loadProgram(String program) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { program };
        return this.rpcClient.request("RuntimeMachine.loadProgram", arguments, Integer.class);
    }
 
    /**
     * Preloads a program from the specified string.
     *
     * Parameters: index is the index of the program. program is the program
     * code.
     *
     */
    public Integer preloadProgram( Integer index,String program) throws ExecutionException, InterruptedException {
        // The order is index first, then program. Both end up as plain Object elements, so
        // swapping them still compiles.
        Object[] arguments = new Object[] { index,program };
        return this.rpcClient.request("RuntimeMachine.preloadProgram", arguments, Integer.class);
    }
 
    /**
     * Gets the preloaded program at the given index.
     *
     * Parameters: index is the index of the program.
     *
     */
    public String getPreloadProgram(Integer index) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { index };
        // The reply is decoded as a String, the same text type that preloadProgram sends.
        return this.rpcClient.request("RuntimeMachine.getPreloadProgram", arguments, String.class);
    }
 
    /**
     * Clears all preloaded programs.
     *
     */
    public Integer clearPreloadPrograms() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.clearPreloadPrograms", null, Integer.class);
    }
 
    /**
     * Runs the loaded program.
     *
     */
    public Integer runProgram() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.runProgram", null, Integer.class);
    }
 
    /**
     * Starts the runtime machine.
     *
     */
    public Integer start() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.start", null, Integer.class);
    }
 
    /**
     * Stops the runtime machine.
     *
     */
    public Integer stop() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.stop", null, Integer.class);
    }
 
    /**
     * Aborts the runtime machine.
     *
     */
    public Integer abort() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.abort", null, Integer.class);
    }
 
    /**
     * Pauses the runtime machine.
     *
     */
    public Integer pause() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.pause", null, Integer.class);
    }
 
    /**
     * Steps the loaded program.
     *
     */
    public Integer step() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.step", null, Integer.class);
    }
 
    /**
     * Sets the resume wait status.
     *
     * Parameters: wait is the resume wait status.
     *
     */
    public Integer setResumeWait(Boolean wait) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { wait };
        // A null wait is forwarded unchanged. No default is applied here.
        return this.rpcClient.request("RuntimeMachine.setResumeWait", arguments, Integer.class);
    }

    /**
     * Resumes the runtime machine.
     *
     */
    public Integer resume() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.resume", null, Integer.class);
    }
 
    /**
     * Enters critical operation with a timeout.
     *
     * Parameters: timeout is the timeout for entering critical operation.
     *
     */
    public Integer enterCritical(Double timeout) throws ExecutionException, InterruptedException {
        // The timeout is passed through without unit conversion or range checks.
        Object[] arguments = new Object[] { timeout };
        return this.rpcClient.request("RuntimeMachine.enterCritical", arguments, Integer.class);
    }
 
    /**
     * Exits critical operation.
     *
     */
    public Integer exitCritical() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.exitCritical", null, Integer.class);
    }
 
    /**
     * Arbitrary resumes the runtime machine.
     *
     */
    public Integer arbitraryResume() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.arbitraryResume", null, Integer.class);
    }
 
    /**
     * Gets the runtime machine status.
     *
     */
    public RuntimeState getStatus() throws ExecutionException, InterruptedException {
        // getStatus and getRuntimeState call different remote methods but decode into the same
        // RuntimeState enum.
        return this.rpcClient.request("RuntimeMachine.getStatus", null, RuntimeState.class);
    }

    /**
     * Gets the runtime machine state.
     *
     */
    public RuntimeState getRuntimeState() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.getRuntimeState", null, RuntimeState.class);
    }
  
    /**
     * Sets a break point.
     *
     * Parameters: lineno is the line number of the breakpoint to set.
     *
     */
    public Integer setBreakPoint(Integer lineno) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { lineno };
        // Breakpoints are addressed by line number only, with no task ID.
        return this.rpcClient.request("RuntimeMachine.setBreakPoint", arguments, Integer.class);
    }
  
    /**
     * Removes a break point.
     *
     * Parameters: lineno is the line number of breakpoint to remove.
     *
     */
    public Integer removeBreakPoint(Integer lineno) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { lineno };
        return this.rpcClient.request("RuntimeMachine.removeBreakPoint", arguments, Integer.class);
    }
 
    /**
     * Clears all break points.
     *
     */
    public Integer clearBreakPoints() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.clearBreakPoints", null, Integer.class);
    }
 
    /**
     * Starts a timer.
     *
     * Parameters: name is the name of the timer to start.
     *
     */
    public Integer timerStart(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { name };
        return this.rpcClient.request("RuntimeMachine.timerStart", arguments, Integer.class);
    }
 
    /**
     * Stops a timer.
     *
     * Parameters: name is the name of the timer to stop.
     *
     */
    public Integer timerStop(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { name };
        return this.rpcClient.request("RuntimeMachine.timerStop", arguments, Integer.class);
    }
 
    /**
     * Resets a timer.
     *
     * Parameters: name is the name of the timer to reset.
     *
     */
    public Integer timerReset(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { name };
        return this.rpcClient.request("RuntimeMachine.timerReset", arguments, Integer.class);
    }
 
    /**
     * Deletes a timer.
     *
     * Parameters: name is the name of the timer to delete.
     *
     */
    public Integer timerDelete(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { name };
        return this.rpcClient.request("RuntimeMachine.timerDelete", arguments, Integer.class);
    }
 
    /**
     * Gets the value of a timer.
     *
     * Parameters: name is the name of the timer to get the value from.
     *
     */
    public Double getTimer(String name) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { name };
        // Timers are keyed by name string across timerStart, timerStop, timerReset, timerDelete
        // and this call.
        return this.rpcClient.request("RuntimeMachine.getTimer", arguments, Double.class);
    }
 
    /**
     * Begins a trigger block.
     *
     * Parameters: distance and delay of the trigger.
     *
     */
    public Integer triggBegin(Double distance, Double delay) throws ExecutionException, InterruptedException {
        // Distance comes first, then delay. Both are Double, so a swapped order is not caught by
        // the compiler. triggInterrupt uses the same order.
        Object[] arguments = new Object[] { distance, delay };
        return this.rpcClient.request("RuntimeMachine.triggBegin", arguments, Integer.class);
    }
 
    /**
     * Ends a trigger block.
     *
     */
    public Integer triggEnd() throws ExecutionException, InterruptedException {
        return this.rpcClient.request("RuntimeMachine.triggEnd", null, Integer.class);
    }
 
    /**
     * Sets up a trigger interrupt.
     *
     * Parameters: distance and delay of the trigger interrupt.
     *
     */
    public Integer triggInterrupt(Double distance, Double delay) throws ExecutionException, InterruptedException {
        Object[] arguments = new Object[] { distance, delay };
        return this.rpcClient.request("RuntimeMachine.triggInterrupt", arguments, Integer.class);
    }
 
    /**
     * Gets the list of trigger interrupts.
     *
     */
    public List<Integer> getTriggInterrupts() throws ExecutionException, InterruptedException {
        // The reply is requested as raw List.class, so the Integer element type is not checked
        // when the list is returned.
        return this.rpcClient.request("RuntimeMachine.getTriggInterrupts", null, List.class);
    }
   
}
