/*
 * Collects parsed value objects in arrival order and links each one to a parent by list index,
 * using a stack of class names that tracks the current nesting path. Each add first unwinds the
 * stack when the incoming class appears below the top. It then takes as parent the nearest stack
 * entry of a different class, and finally pushes the new entry and appends the object. An object
 * whose class repeats the top entry becomes a sibling with the same parent. The format definitions
 * and the nested field map are only held and exposed here.
 */
package com.welrolio.frm.ediengine.model;

import com.welrolio.frm.ediengine.utils.EdiLineFormatDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class EdiValueObjectGroup {
    /**
     * An object's position in this list is the index kept in its StackItem and stored as its
     * children's parent index.
     */
    List<EdiValueObject> groupInstance = new ArrayList<>();
    List<EdiLineFormatDefinition> ediFormatDefinitions= new ArrayList<>();
    Stack<StackItem> parsingStack=new Stack<>();
    HashMap<String,HashMap<String,List<Object>>> ediFieldVariableObjects =new HashMap<>();
    public HashMap<String, HashMap<String, List<Object>>> getEdiFieldVariableObjects() {
        return ediFieldVariableObjects;
    }

    public void setEdiFieldVariableObjects(HashMap<String, HashMap<String, List<Object>>> ediFieldVariableObjects) {
        this.ediFieldVariableObjects = ediFieldVariableObjects;
    }


    public void setEdiFormatDefinitions(List<EdiLineFormatDefinition> ediFormatDefinitions) {
        this.ediFormatDefinitions = ediFormatDefinitions;
    }

    public List<EdiLineFormatDefinition> getEdiFormatDefinitions() {
        return ediFormatDefinitions;
    }

    public List<EdiValueObject> getGroupInstance(){
        return groupInstance;
    }
    public void addEdiValueObject(EdiValueObject vo){
        String className= vo.getObjectClassName();


       // The index is the slot the object will take, because it is appended only after the stack
       // is updated.
       StackItem stackItem= new StackItem(className,-1);
       stackItem.setArrayIndex(groupInstance.size());

       // This must run before the parent lookup, so that entries left over from a finished branch
       // are gone.
       calculateStack(stackItem);



        // Example with classes A, B, B, C, B: the parents come out as -1, 0, 0, 2, 0. The last B
        // unwinds C3, B2 and B1 and hangs under A0 as a sibling of the first B.
        if (parsingStack.size()>0){

            vo.setParentValueObjectIndex(getParentArrayIndex(stackItem));
        }else {
            vo.setParentValueObjectIndex(-1);
        }

        parsingStack.push(stackItem);
        groupInstance.add(vo);

    }

    private int getParentArrayIndex(StackItem stackItem) {
        /**For parent child relationship*/
        for(int i = parsingStack.size(); i>0; i--){
            // Skips the run of same-class entries on top, so consecutive repeats share one parent.
            if (!stackItem.getClassName().equals(parsingStack.get(i-1).getClassName()))
                return  parsingStack.get(i-1).getArrayIndex();
        }

        return -1;
    }


    private int stackSearch(StackItem stackItem){
        /**This method returns the 1-based position of the object on the Stack.
         * If the object is not on the Stack, it returns -1.*/
        for(int i = parsingStack.size(); i>0; i--){
            // Scans from the top, so the highest match wins, but the position returned is counted
            // from the bottom.
            if (stackItem.getClassName().equals(parsingStack.get(i-1).getClassName())){
                return i;
            }
        }
        return -1;
    }

    private void calculateStack(StackItem stackItem) {

        //只有不是和栈顶相同的元素 还是重复元素的时候 才要POP，即是栈里包含newStackElement 但不是 栈顶元素，则走pop方法

        if (parsingStack.size()>0) {
           StackItem topElement = parsingStack.peek();
           //只有不是和栈顶相同的元素 还是重复元素的时候 才要POP，即是栈里包含newStackElement 但不是 栈顶元素，则走pop方法
            if ( stackSearch(stackItem)!=-1  && !topElement.equals(stackItem)){
                popStack(stackItem);
            }
        }


    }

    /**
     * Pops everything above the topmost entry of the class, then that entry and any adjacent
     * same-class entries beneath it, stopping at the first other class.
     */
    private void popStack(StackItem stackItem) {

        boolean metFlag= false;
        while (!parsingStack.isEmpty()) {
            StackItem peekStackItem =parsingStack.peek();

            //退栈到metFlag==true 吧newStackElement那个元素退出
            if (metFlag && !peekStackItem.equals(stackItem)) {
                break;
            }else if (peekStackItem.equals(stackItem)){
                metFlag=true;
              parsingStack.pop();
                continue;
            }
            parsingStack.pop();
        }
    }

    /**
     * Prints 2, because Stack.search counts from the top, unlike stackSearch above.
     */
    public static void main(String[] args) {
        Stack<String> stack= new Stack<>();
        stack.push("213");
        stack.push("456");

        String sampleString= "213";
        System.out.println(stack.search(sampleString));
    }

    public class StackItem {
        String className;
        int arrayIndex;
        public StackItem( String className,int arrayIndex) {

            this.className = className;
            this.arrayIndex= arrayIndex;

        }

        public int getArrayIndex() {
            return arrayIndex;
        }

        public void setArrayIndex(int arrayIndex) {
            this.arrayIndex = arrayIndex;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        /**
         * This is an overload, not an override of Object.equals: items match on class name alone
         * and ignore arrayIndex, and the calls above pick it because their argument is a
         * StackItem.
         */
        protected boolean equals(StackItem object) {
            if (object.getClassName().equals(this.className)){
                return true;
            } else
                return false;

        }


    }
}
