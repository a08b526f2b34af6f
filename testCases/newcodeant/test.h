int total;
int add(int a, int b);
