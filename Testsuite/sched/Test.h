void TASK1(void);
